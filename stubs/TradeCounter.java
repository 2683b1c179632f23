/*
 * Stand-in for the futures trade counter (not the real one): the envelope, body scrambling and \u0001-separated
 * messages that com.net.session.NetworkSession and TradeHandler write and read. Funds, positions, orders, deals,
 * bank transfers and passwords live in memory, start from the data file and change with what the client sends.
 */
import java.io.*;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

public class TradeCounter {
    static final char SEP = 1;
    final StandIn data;
    final Map<String, StandIn.TradeAccount> sessions = new HashMap<>();
    final Map<String, List<Order>> orders = new HashMap<>();
    final Map<String, List<String[]>> transfers = new HashMap<>();
    int nextEntrust = 1000, nextSerial = 500;

    static class Order {
        int no; String code, bs, eo, status = "0"; double price, dealPrice; int amount; String time, dealTime;
        boolean filled() { return "8".equals(status); }
    }

    TradeCounter(StandIn data) { this.data = data; }

    void handle(Socket s) throws IOException {
        InputStream in = new BufferedInputStream(s.getInputStream());
        OutputStream out = s.getOutputStream();
        while (true) {
            String head = readHead(in);
            if (head == null) return;
            int len = Integer.parseInt(header(head, "Content-Length"));
            byte[] body = in.readNBytes(len);
            if (body.length < len) return;
            String key = header(head, "encrypt-key");
            if (!key.isEmpty()) unscramble(body, key.getBytes(StandardCharsets.US_ASCII));
            String reply;
            synchronized (this) { reply = answer(new String(body, StandardCharsets.UTF_8)); }
            byte[] r = reply.getBytes(StandardCharsets.UTF_16LE);
            out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + r.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(r);
            out.flush();
        }
    }

    static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            b.write(c);
            byte[] a = b.toByteArray();
            int n = a.length;
            if (n >= 4 && a[n - 4] == 13 && a[n - 3] == 10 && a[n - 2] == 13 && a[n - 1] == 10) return new String(a, StandardCharsets.US_ASCII);
        }
        return null;
    }

    static String header(String head, String name) {
        for (String line : head.split("\r\n")) {
            int i = line.indexOf(':');
            if (i > 0 && line.substring(0, i).trim().equals(name)) return line.substring(i + 1).trim();
        }
        return "";
    }

    /** Undoes the client's scrambling: the bit swap is its own inverse, then the XOR with key[i % n] + 1. */
    static void unscramble(byte[] b, byte[] key) {
        int[][] swaps = {{0, 3}, {1, 5}, {2, 7}, {4, 6}};
        for (int i = 0; i < b.length; i++) {
            int v = b[i] & 0xff;
            for (int[] p : swaps) {
                int x = (v >> p[0]) & 1, y = (v >> p[1]) & 1;
                if (x != y) v ^= (1 << p[0]) | (1 << p[1]);
            }
            b[i] = (byte) (v ^ (key[i % key.length] + 1));
        }
    }

    /** The request's names (from field 6 on: five fixed fields come first) (after the five fixed fields) mapped to their values. */
    static Map<String, String> fields(String msg) {
        List<String> f = new ArrayList<>(Arrays.asList(msg.split(String.valueOf(SEP), -1)));
        Map<String, String> m = new LinkedHashMap<>();
        int c = Integer.parseInt(f.get(2));
        for (int i = 0; i < c; i++) {
            String name = f.get(5 + i), value = 5 + c + i < f.size() ? f.get(5 + c + i) : "";
            m.putIfAbsent(name, value);
        }
        m.put("#key", f.get(0));
        m.put("#func", f.get(1));
        return m;
    }

    static String reply(String key, String func, String[] names, List<String[]> rows) {
        StringBuilder b = new StringBuilder();
        b.append(key).append(SEP).append(func).append(SEP).append(names.length).append(SEP).append(rows.size()).append(SEP);
        for (String n : names) b.append(n).append(SEP);
        for (String[] r : rows) for (String v : r) b.append(v == null ? "" : v).append(SEP);
        return b.toString();
    }

    static String error(String key, String func, int no, String info) {
        return reply(key, func, new String[]{"error_no", "error_info"}, List.<String[]>of(new String[]{String.valueOf(no), info}));
    }

    String answer(String msg) {
        Map<String, String> q = fields(msg);
        String key = q.get("#key"), func = q.get("#func");
        if (func.equals("200")) return login(q);
        StandIn.TradeAccount a = sessions.get(key);
        if (a == null) return error(key, func, -1, "会话已失效,请重新登录");
        matchPending(a);
        switch (func) {
            case "99": return reply(key, func, new String[0], List.of());
            case "202": {
                List<String[]> rows = new ArrayList<>();
                for (String[] e : a.exchanges) rows.add(new String[]{e[1], a.account, e[0], e[2]});
                return reply(key, func, new String[]{"account_type", "account", "seat_no", "holder_id"}, rows);
            }
            case "204": {
                List<String[]> rows = new ArrayList<>();
                int i = 0;
                for (String line : settlement(a).split("\n")) rows.add(new String[]{String.valueOf(i++), line});
                return reply(key, func, new String[]{"position_str", "settlement_text"}, rows);
            }
            case "205": return error(key, func, 0, a.clientName + " 资金帐号:" + a.fundAccount);
            case "210": {
                if (!a.password.equals(q.get("password"))) return error(key, func, 1, "原密码错误");
                a.password = q.get("new_password");
                return error(key, func, 0, "密码修改成功");
            }
            case "301": return order(a, key, q);
            case "310": {
                StandIn.Contract c = data.contract(q.get("stock_code"));
                if (c == null) return error(key, func, 1, "合约不存在");
                double price = parse(q.get("entrust_price"), data.price(c, StandIn.nowMinute()));
                long n = (long) Math.floor(available(a) / (price * c.multiplier * c.marginRate));
                return reply(key, func, new String[]{"enable_amount"}, List.<String[]>of(new String[]{String.valueOf(Math.max(n, 0))}));
            }
            case "302": {
                for (Order o : orders(a)) {
                    if (String.valueOf(o.no).equals(q.get("entrust_no")) && o.status.equals("2")) {
                        o.status = "6";
                        return error(key, func, 0, "委托" + o.no + "撤单成功");
                    }
                }
                return error(key, func, 1, "委托" + q.get("entrust_no") + "不可撤");
            }
            case "501": case "502": case "508": return orderList(a, key, func, q);
            case "503": return positions(a, key, func, q);
            case "504": {
                double[] bail = bail(a);
                return reply(key, func, new String[]{"enable_balance", "buy_bail", "sell_bail", "income_balance", "close_balance", "interest"},
                    List.<String[]>of(new String[]{StandIn.fmt(available(a), 2), StandIn.fmt(bail[0], 2), StandIn.fmt(bail[1], 2),
                        StandIn.fmt(floating(a), 2), StandIn.fmt(a.closeProfit, 2), "0.00"}));
            }
            case "602": {
                List<String[]> rows = new ArrayList<>();
                for (StandIn.Bank b : a.banks)
                    rows.add(new String[]{a.fundAccount, b.code, b.name, b.account, "1", "银期转账", "0", "0"});
                return reply(key, func, new String[]{"fund_account", "bank_code", "bank_name", "bank_account", "bank_type", "bank_type_name", "money_code", "bank_branch_id"}, rows);
            }
            case "601": return transfer(a, key, func, q);
            case "603": {
                List<String[]> rows = new ArrayList<>(transfers.getOrDefault(a.account, List.of()));
                return reply(key, func, new String[]{"serial_no", "opt_time", "bank_code", "bank_account", "bank_name", "opt_type", "amount", "opt_status", "opt_result"}, rows);
            }
            default: return error(key, "2", 1, "不支持的功能号" + func);
        }
    }

    String login(Map<String, String> q) {
        StandIn.TradeAccount a = data.tradeAccounts.get(q.get("account"));
        if (a == null || !a.password.equals(q.get("password"))) return error("0", "200", 1, "帐号或密码错误");
        String key = String.valueOf(100000 + new Random().nextInt(900000));
        sessions.put(key, a);
        return reply(key, "200", new String[]{"fund_account", "client_name"}, List.<String[]>of(new String[]{a.fundAccount, a.clientName}));
    }

    List<Order> orders(StandIn.TradeAccount a) { return orders.computeIfAbsent(a.account, k -> new ArrayList<>()); }

    String order(StandIn.TradeAccount a, String key, Map<String, String> q) {
        StandIn.Contract c = data.contract(q.get("stock_code"));
        if (c == null) return error(key, "301", 1, "合约" + q.get("stock_code") + "不存在");
        int amount = (int) parse(q.get("entrust_amount"), 0);
        double price = parse(q.get("entrust_price"), 0);
        if (amount <= 0 || price <= 0) return error(key, "301", 1, "委托价格或数量错误");
        Order o = new Order();
        o.no = nextEntrust++; o.code = c.code; o.bs = q.get("entrust_bs"); o.eo = q.get("eo_flag"); o.price = price; o.amount = amount;
        o.time = LocalTime.now(StandIn.BEIJING).format(DateTimeFormatter.ofPattern("HHmmss"));
        if (o.eo.equals("0") && price * amount * c.multiplier * c.marginRate > available(a)) return error(key, "301", 1, "可用资金不足");
        if (!o.eo.equals("0") && held(a, c.code, o.bs.equals("B") ? "S" : "B") < amount) return error(key, "301", 1, "可平仓数量不足");
        o.status = "2";
        orders(a).add(o);
        matchPending(a);
        return reply(key, "301", new String[]{"entrust_no"}, List.<String[]>of(new String[]{String.valueOf(o.no)}));
    }

    /** Fills every pending order whose limit reaches the current price, at that price. */
    void matchPending(StandIn.TradeAccount a) {
        for (Order o : orders(a)) {
            if (!o.status.equals("2")) continue;
            StandIn.Contract c = data.contract(o.code);
            double last = data.price(c, StandIn.nowMinute());
            if (o.bs.equals("B") ? o.price >= last : o.price <= last) {
                o.status = "8"; o.dealPrice = last; o.dealTime = LocalTime.now(StandIn.BEIJING).format(DateTimeFormatter.ofPattern("HHmmss"));
                if (!o.eo.equals("0")) closeAgainst(a, o, c);
            }
        }
    }

    /** A closing fill realises the profit against the average price of the side it closes. */
    void closeAgainst(StandIn.TradeAccount a, Order o, StandIn.Contract c) {
        String side = o.bs.equals("B") ? "S" : "B";
        double avg = avgPrice(a, c.code, side, o);
        double sign = side.equals("B") ? 1 : -1;
        a.closeProfit += sign * (o.dealPrice - avg) * o.amount * c.multiplier;
        a.balance += sign * (o.dealPrice - avg) * o.amount * c.multiplier;
    }

    /** Open lots of a contract and side: opening fills less closing fills against it. */
    int held(StandIn.TradeAccount a, String code, String side) {
        int n = 0;
        for (Order o : orders(a)) {
            if (!o.filled() || !o.code.equals(code)) continue;
            if (o.eo.equals("0") && o.bs.equals(side)) n += o.amount;
            if (!o.eo.equals("0") && !o.bs.equals(side)) n -= o.amount;
        }
        return n;
    }

    double avgPrice(StandIn.TradeAccount a, String code, String side, Order until) {
        double sum = 0; int n = 0;
        for (Order o : orders(a)) {
            if (o == until) break;
            if (o.filled() && o.code.equals(code) && o.eo.equals("0") && o.bs.equals(side)) { sum += o.dealPrice * o.amount; n += o.amount; }
        }
        return n == 0 ? 0 : sum / n;
    }

    double[] bail(StandIn.TradeAccount a) {
        double[] r = new double[2];
        for (StandIn.Contract c : data.contracts.values()) {
            double last = data.price(c, StandIn.nowMinute());
            r[0] += held(a, c.code, "B") * last * c.multiplier * c.marginRate;
            r[1] += held(a, c.code, "S") * last * c.multiplier * c.marginRate;
        }
        for (Order o : orders(a)) {
            if (o.status.equals("2") && o.eo.equals("0")) {
                StandIn.Contract c = data.contract(o.code);
                r[o.bs.equals("B") ? 0 : 1] += o.price * o.amount * c.multiplier * c.marginRate;
            }
        }
        return r;
    }

    double floating(StandIn.TradeAccount a) {
        double p = 0;
        for (StandIn.Contract c : data.contracts.values()) {
            double last = data.price(c, StandIn.nowMinute());
            p += held(a, c.code, "B") * (last - avgPrice(a, c.code, "B", null)) * c.multiplier;
            p += held(a, c.code, "S") * (avgPrice(a, c.code, "S", null) - last) * c.multiplier;
        }
        return p;
    }

    double available(StandIn.TradeAccount a) {
        double[] b = bail(a);
        return a.balance + floating(a) - b[0] - b[1];
    }

    String orderList(StandIn.TradeAccount a, String key, String func, Map<String, String> q) {
        List<String[]> rows = new ArrayList<>();
        for (Order o : orders(a)) {
            if (func.equals("502") && !o.filled()) continue;
            if (func.equals("508") && !o.status.equals("2")) continue;
            StandIn.Contract c = data.contract(o.code);
            String statusName = o.filled() ? "已成" : o.status.equals("6") ? "已撤" : "已报";
            String exchange = exchangeCode(a, c);
            if (func.equals("508"))
                rows.add(new String[]{String.valueOf(o.no), exchange, c.name, c.code, o.bs, StandIn.fmt(o.price, c.decimals), String.valueOf(o.amount),
                    o.status, c.exchange, o.eo, String.valueOf(o.no), String.valueOf(o.amount), o.time, statusName});
            else if (func.equals("501"))
                rows.add(new String[]{o.time, String.valueOf(o.no), exchange, c.name, c.code, o.bs, StandIn.fmt(o.price, c.decimals), String.valueOf(o.amount),
                    o.status, o.eo, o.time, statusName});
            else
                rows.add(new String[]{o.dealTime, String.valueOf(o.no), exchange, c.name, c.code, o.bs, StandIn.fmt(o.dealPrice, c.decimals), String.valueOf(o.amount),
                    o.status, o.eo, o.dealTime});
        }
        String[] names = func.equals("508")
            ? new String[]{"entrust_no", "stock_account", "stock_name", "stock_code", "entrust_bs", "entrust_price", "entrust_amount", "entrust_status", "exchange_type", "eo_flag", "sys_no", "entrust_amount2", "time", "entrust_status_name"}
            : func.equals("501")
            ? new String[]{"report_time", "entrust_no", "stock_account", "stock_name", "stock_code", "entrust_bs", "entrust_price", "entrust_amount", "entrust_status", "eo_flag", "time", "entrust_status_name"}
            : new String[]{"report_time", "entrust_no", "stock_account", "stock_name", "stock_code", "entrust_bs", "business_price", "business_amount", "entrust_status", "eo_flag", "time"};
        return reply(key, func, names, page(rows, q));
    }

    static List<String[]> page(List<String[]> rows, Map<String, String> q) {
        int size = (int) parse(q.get("request_num"), rows.size()), page = (int) parse(q.get("page"), 0);
        if (size <= 0) return rows;
        int from = Math.min(rows.size(), Math.max(page, 0) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** The trading code of the account's exchange that lists the contract. */
    static String exchangeCode(StandIn.TradeAccount a, StandIn.Contract c) {
        for (String[] e : a.exchanges) if (e[0].equals(c.exchange)) return e[1];
        return "";
    }

    String positions(StandIn.TradeAccount a, String key, String func, Map<String, String> q) {
        List<String[]> rows = new ArrayList<>();
        int i = 0;
        for (StandIn.Contract c : data.contracts.values()) {
            for (String side : new String[]{"B", "S"}) {
                int n = held(a, c.code, side);
                if (n <= 0) continue;
                String avg = StandIn.fmt(avgPrice(a, c.code, side, null), c.decimals);
                boolean buy = side.equals("B");
                rows.add(new String[]{String.valueOf(i++), c.exchange, exchangeCode(a, c), c.name, c.code, side, avg, String.valueOf(n), "0",
                    String.valueOf(n), String.valueOf(n), buy ? avg : "0", buy ? "0" : avg, buy ? String.valueOf(n) : "0", buy ? String.valueOf(n) : "0",
                    buy ? "0" : String.valueOf(n), buy ? "0" : String.valueOf(n), "0"});
            }
        }
        return reply(key, func, new String[]{"position_str", "exchange_type", "stock_account", "stock_name", "stock_code", "entrust_bs", "business_price",
            "business_amount", "entrust_status", "current_amount", "enable_amount", "buy_price_avg", "sell_price_avg", "buy_hold", "buy_hold_today",
            "sell_hold", "sell_hold_today", "sh_flag"}, page(rows, q));
    }

    String transfer(StandIn.TradeAccount a, String key, String func, Map<String, String> q) {
        StandIn.Bank b = null;
        for (StandIn.Bank x : a.banks) if (x.account.equals(q.get("bank_account"))) b = x;
        if (b == null) return error(key, func, 1, "银行帐户不存在");
        String opt = q.get("opt");
        if (opt.equals("05")) {
            if (!b.password.equals(q.get("bank_password"))) return error(key, func, 1, "银行密码错误");
            return reply(key, func, new String[]{"message"}, List.<String[]>of(new String[]{"银行余额:" + StandIn.fmt(b.balance, 2)}));
        }
        if (!a.password.equals(q.get("password")) || !b.password.equals(q.get("bank_password"))) return error(key, func, 1, "密码错误");
        double amount = parse(q.get("amount"), 0);
        if (amount <= 0) return error(key, func, 1, "转账金额错误");
        boolean in = opt.equals("02");
        if (in ? b.balance < amount : available(a) < amount) return error(key, func, 1, "余额不足");
        b.balance += in ? -amount : amount;
        a.balance += in ? amount : -amount;
        String serial = String.valueOf(nextSerial++);
        transfers.computeIfAbsent(a.account, k -> new ArrayList<>()).add(new String[]{serial,
            LocalDateTime.now(StandIn.BEIJING).format(DateTimeFormatter.ofPattern("yyyyMMdd HHmmss")), b.code, b.account, b.name,
            in ? "银行转期货" : "期货转银行", StandIn.fmt(amount, 2), "1", "成功"});
        return reply(key, func, new String[]{"message", "serial_no"}, List.<String[]>of(new String[]{"转账成功", serial}));
    }

    String settlement(StandIn.TradeAccount a) {
        StringBuilder b = new StringBuilder();
        b.append("客户: ").append(a.clientName).append(" 资金帐号: ").append(a.fundAccount).append('\n');
        b.append("权益: ").append(StandIn.fmt(a.balance + floating(a), 2)).append(" 可用: ").append(StandIn.fmt(available(a), 2)).append('\n');
        b.append("平仓盈亏: ").append(StandIn.fmt(a.closeProfit, 2)).append('\n');
        for (Order o : orders(a)) if (o.filled()) b.append("成交 ").append(o.code).append(' ').append(o.bs).append(' ').append(o.amount).append('@').append(o.dealPrice).append('\n');
        return b.toString().trim();
    }

    static double parse(String s, double dflt) {
        try { return Double.parseDouble(s.trim()); } catch (Exception e) { return dflt; }
    }
}
