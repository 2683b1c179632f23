/*
 * Stand-in for the quote server (not the real one). Every frame both ways is the 26-byte Frame + ConfigPacket
 * (94, 1, 1, int 15+payload twice, short command, int screen, byte mode, int status, int packed UTC time) and a
 * payload, as com.melvirex.chart.MarketSession, TradeConnection and the parts they drive (QuoteTable2,
 * PriceManager, ChartController, QuoteTable, NewsPager) write and read them. Quotes follow StandIn's seeded
 * 1-minute price rule over the markets' sessions; K-lines aggregate it. Watch lists, price warnings, their
 * history and read marks live in memory per user. Pushes (250 quotes, 251 ticks) go out when the minute changes.
 */
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public class QuoteServer {
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    final StandIn data;
    final PushServer push;
    final List<Conn> conns = new CopyOnWriteArrayList<>();
    final Map<String, UserState> users = new HashMap<>();
    int nextWarning = 1, nextAlert = 10001;

    /** A price warning of a user (command 1011), and what it watches. */
    static class Warning {
        int id; StandIn.Contract c; String upper, lower, rise, volUpper, holdUpper, fall, mask; int validDays; LocalDate end;
    }

    static class UserState {
        List<String> watch = new ArrayList<>();
        final List<Warning> warnings = new ArrayList<>();
        final List<String[]> history = new ArrayList<>();
        final List<StandIn.Message> alerts = new ArrayList<>();
        final Set<Integer> read = new HashSet<>();
        String device = "";
    }

    /** One quote connection: its user, what it subscribed (153) and whose ticks it shows (151). */
    static class Conn {
        DataOutputStream out; String user = ""; Socket socket;
        List<StandIn.Contract> subscribed = new ArrayList<>(); int screen;
        StandIn.Contract ticks; int tickScreen;
        int reply;                          // the command of the reply being built (1150 for a news error)
        volatile long lastSent = System.currentTimeMillis();
    }

    QuoteServer(StandIn data, PushServer push) {
        this.data = data;
        this.push = push;
        Thread t = new Thread(() -> {
            long last = StandIn.nowMinute();
            while (true) {
                try { Thread.sleep(1000); } catch (InterruptedException e) { return; }
                long now = StandIn.nowMinute();
                if (now != last) { last = now; onMinute(now); }
            }
        }, "quote-clock");
        t.setDaemon(true);
        t.start();
    }

    // ------------------------------------------------------------------ connection

    void handle(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
        Conn c = new Conn();
        c.socket = s;
        c.out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
        conns.add(c);
        try {
            while (true) {
                in.readByte(); in.readByte(); in.readByte();
                int lenA = in.readInt(); in.readInt();
                int cmd = in.readShort(), screen = in.readInt(), mode = in.readByte();
                in.readInt(); in.readInt();
                byte[] p = new byte[lenA - 15];
                in.readFully(p);
                c.reply = cmd;
                byte[] reply = answer(c, cmd, screen, mode, new DataInputStream(new ByteArrayInputStream(p)), p.length);
                if (reply != null) send(c, c.reply, screen, mode, reply);
            }
        } catch (EOFException e) {
            // client gone
        } finally {
            conns.remove(c);
        }
    }

    static void send(Conn c, int cmd, int screen, int mode, byte[] payload) throws IOException {
        synchronized (c.out) {
            DataOutputStream o = c.out;
            o.writeByte(94); o.writeByte(1); o.writeByte(1);
            o.writeInt(15 + payload.length); o.writeInt(15 + payload.length);
            o.writeShort(cmd); o.writeInt(screen); o.writeByte(mode); o.writeInt(1);
            o.writeInt(dos(System.currentTimeMillis() / 1000));
            o.write(payload);
            o.flush();
            c.lastSent = System.currentTimeMillis();
        }
    }

    /** The reply payload to one request, or null when the request wants none. */
    byte[] answer(Conn c, int cmd, int screen, int mode, DataInputStream in, int len) throws IOException {
        long now = StandIn.nowMinute();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(bytes);
        switch (cmd) {
            case 100: case 101: {
                String token = new String(blob(in), StandardCharsets.UTF_8);
                if (cmd == 100) {
                    String name = "#" + token;
                    synchronized (data) { for (StandIn.User u : data.users.values()) if (token.equals(u.token)) name = u.name; }
                    c.user = name;
                }
                o.writeShort(data.markets.size());
                for (StandIn.Market m : data.markets) {
                    o.writeShort(m.id); o.writeByte(0); o.writeShort(0); o.writeShort(m.id); o.writeByte(0); o.writeByte(0);
                    o.writeInt(m.sessions.get(0)[0] * 60); o.writeShort(1);
                    for (int i = 0; i < 4; i++) o.writeInt(0);
                    o.writeByte(m.sessions.size());
                    for (int[] span : m.sessions) { o.writeShort(span[0]); o.writeShort(span[1]); }
                }
                break;
            }
            case 52: {
                int market = in.readShort(), category = in.readByte(), start = in.readShort(), count = in.readShort();
                List<StandIn.Contract> rows = listOf(market);
                o.writeShort(market); o.writeByte(category); o.writeShort(start); o.writeShort(rows.size()); o.writeByte(0); o.writeByte(0);
                for (int i = Math.max(0, start); i < Math.min(rows.size(), start + count); i++) record(o, rows.get(i), snap(rows.get(i), now), i);
                break;
            }
            case 53: {
                int key = in.readByte(), order = in.readByte(), start = in.readInt(), count = in.readInt();
                in.readByte(); in.readByte();
                int market = in.readByte() > 0 ? in.readShort() : 0;
                List<StandIn.Contract> rows = listOf(market);
                Map<StandIn.Contract, Snap> snaps = new HashMap<>();
                for (StandIn.Contract x : rows) snaps.put(x, snap(x, now));
                rows.sort(Comparator.comparingDouble(x -> sortValue(x, snaps.get(x), key)));
                if (order == 1) Collections.reverse(rows);
                o.writeByte(key); o.writeByte(order); o.writeInt(start); o.writeShort(rows.size()); o.writeByte(0); o.writeByte(0);
                for (int i = Math.max(0, start); i < Math.min(rows.size(), start + count); i++) record(o, rows.get(i), snaps.get(rows.get(i)), i);
                break;
            }
            case 54: {
                String text = new String(blob(in), StandardCharsets.UTF_8).trim().toLowerCase();
                List<StandIn.Contract> hits = new ArrayList<>();
                for (StandIn.Contract x : data.contracts.values())
                    if (!text.isEmpty() && (x.code.toLowerCase().startsWith(text) || x.name.toLowerCase().contains(text))) hits.add(x);
                o.writeShort(hits.size());
                for (StandIn.Contract x : hits) slot(o, x);
                break;
            }
            case 55: {
                int market = in.readShort();
                o.writeShort(market); o.writeShort(data.markets.size());
                for (StandIn.Market m : data.markets) { o.write(fixed(m.name.getBytes(StandardCharsets.UTF_16LE), 16)); o.writeShort(m.id); }
                break;
            }
            case 56: {
                byte[] body = blob(in);
                synchronized (this) {
                    UserState u = state(c.user);
                    if (mode == 1) {
                        List<String> codes = new ArrayList<>();
                        DataInputStream b = new DataInputStream(new ByteArrayInputStream(body));
                        for (int i = 0; i + 35 <= body.length; i += 35) { String code = key(b); b.skipBytes(25); if (data.contract(code) != null) codes.add(code); }
                        u.watch.clear(); u.watch.addAll(codes);
                        return null;
                    }
                    List<StandIn.Contract> list = new ArrayList<>();
                    for (String code : u.watch) if (data.contract(code) != null) list.add(data.contract(code));
                    o.writeShort(list.size());
                    for (StandIn.Contract x : list) slot(o, x);
                }
                break;
            }
            case 153: {
                in.readByte(); in.readByte();
                List<StandIn.Contract> known = new ArrayList<>();
                for (int i = 0; i < (len - 2) / 10; i++) { StandIn.Contract x = data.contract(key(in)); if (x != null) known.add(x); }
                synchronized (c) { c.subscribed = known; c.screen = screen; }
                if (known.isEmpty()) return null;
                o.writeByte(1); o.writeByte(1);
                for (int i = 0; i < known.size(); i++) record(o, known.get(i), snap(known.get(i), now), i);
                break;
            }
            case 152: {
                int market = in.readShort(); String code = code(in);
                int rangeMode = in.readByte(); in.readByte();
                int from = in.readShort(), to = in.readShort();
                StandIn.Contract x = data.contract(code);
                o.writeShort(market); o.write(fixed(code.getBytes(StandardCharsets.US_ASCII), 8));
                if (x == null) { o.writeInt(0); o.writeInt(0); o.writeInt(0); o.writeByte(0); break; }
                StandIn.Market m = data.market(x.market);
                long day = tradingDay(m, now);
                o.writeInt(ff(x.prevClose, x.decimals)); o.writeInt(ff(x.prevSettle, x.decimals)); o.writeInt(dos(day * 86400)); o.writeByte(0);
                List<Long> mins = minutes(m, day, now);
                List<Long> chosen = new ArrayList<>();
                for (long t : mins) {
                    int md = (int) (t - day * 1440);
                    if (rangeMode == 0 ? md >= from && md <= to : rangeMode == 1 ? md >= from : md <= from) chosen.add(t);
                }
                if (rangeMode == 1 && chosen.size() > to) chosen = chosen.subList(0, to);
                if (rangeMode == 2 && chosen.size() > to) chosen = chosen.subList(chosen.size() - to, chosen.size());
                double amount = 0; long vol = 0;
                for (long t : mins) {
                    double p = data.price(x, t); long v = data.volume(x, t);
                    amount += p * v; vol += v;
                    if (!chosen.contains(t)) continue;
                    o.writeShort((int) (t - day * 1440)); o.writeInt(ff(p, x.decimals)); o.writeInt(ff(amount / vol, x.decimals));
                    o.writeInt(ff(v, 0)); o.writeInt(ff(oi(x, t), 0));
                }
                break;
            }
            case 150: case 156: {
                int market = in.readShort(); String code = code(in);
                int flags = in.readByte(), period = in.readByte(), n = in.readShort(), dir = in.readByte();
                in.readByte();
                int time = in.readInt();
                StandIn.Contract x = data.contract(code);
                int unit = 0, group = 0;            // minutes per bar, or a day grouping (1 day, 2 week, 3 month, 4 N days)
                if (cmd == 156) { if (flags == 1) unit = Math.max(1, n); else { group = 4; } }
                else switch (period) {
                    case 1: unit = 1; break; case 2: unit = 5; break; case 3: unit = 60; break; case 4: unit = 3; break;
                    case 5: unit = 15; break; case 6: unit = 30; break; case 7: unit = 120; break; case 8: unit = 240; break;
                    case 10: group = 1; break; case 11: group = 2; break; case 20: group = 3; break;
                    default: break;
                }
                List<Bar> bars = x == null || (unit == 0 && group == 0) ? new ArrayList<>()
                        : select(x, unit, group, Math.max(1, n), cmd == 150 && n > 0 ? n : 120, dir, time == 0 ? Long.MAX_VALUE : minuteOf(time), now);
                o.writeShort(market); o.write(fixed(code.getBytes(StandardCharsets.US_ASCII), 8));
                if (cmd == 150) { o.writeByte(period); } else { o.writeByte(flags); o.writeShort(n); }
                o.writeByte(0); o.writeInt(bars.size()); o.writeByte(0);
                for (Bar b : bars) {
                    o.writeInt(dos(b.at * 60)); o.writeInt(ff(b.open, x.decimals)); o.writeInt(ff(b.high, x.decimals));
                    o.writeInt(ff(b.low, x.decimals)); o.writeInt(ff(b.close, x.decimals)); o.writeInt(ff(b.vol, 0)); o.writeInt(ff(b.oi, 0));
                }
                break;
            }
            case 151: {
                int market = in.readShort(); String code = code(in);
                StandIn.Contract x = data.contract(code);
                synchronized (c) { c.ticks = x; c.tickScreen = screen; }
                o.writeShort(market); o.write(fixed(code.getBytes(StandardCharsets.US_ASCII), 8));
                if (x == null) { o.writeInt(0); o.writeInt(0); o.writeInt(0); o.writeInt(0); o.writeByte(0); break; }
                StandIn.Market m = data.market(x.market);
                long day = tradingDay(m, now);
                List<Long> mins = minutes(m, day, now);
                o.writeInt(ff(x.prevClose, x.decimals)); o.writeInt(ff(x.prevSettle, x.decimals)); o.writeInt(ff(0, 0));
                o.writeInt(tickTime(x, mins.get(mins.size() - 1))); o.writeByte(0);
                for (int i = Math.max(0, mins.size() - 50); i < mins.size(); i++) tick(o, x, mins, i);
                break;
            }
            case 1001: {
                in.readShort();
                int index = in.readInt(), begin = in.readInt(), size = in.readInt();
                StandIn.News node = null;
                for (StandIn.News n : data.news) if (n.id == index) node = n;
                if (index != 0 && node == null) {
                    c.reply = 1150;
                    o.write(table(new String[0], new String[0], new String[]{"ReqType", "InfoIndex", "ErrType", "ErrMsg"},
                            List.<String[]>of(new String[]{"1001", String.valueOf(index), "1", "没有找到该资讯！"})));
                    break;
                }
                List<String[]> rows = new ArrayList<>();
                int total;
                if (node != null && node.childType == 0) {
                    total = 1;
                    rows.add(new String[]{String.valueOf(node.id), "2", "0", "0", node.text, newsTime(node)});
                } else {
                    List<StandIn.News> kids = new ArrayList<>();
                    for (StandIn.News n : data.news) if (n.parent == index) kids.add(n);
                    total = kids.size();
                    for (int i = Math.max(0, begin); i < Math.min(kids.size(), begin + Math.max(0, size)); i++) {
                        StandIn.News n = kids.get(i);
                        rows.add(new String[]{String.valueOf(n.id), "1", String.valueOf(n.childType), n.childType == 0 ? "2" : "1", n.title, newsTime(n)});
                    }
                }
                o.write(table(new String[]{"InfoIndex", "BeginPos", "TotalCount"}, new String[]{String.valueOf(index), String.valueOf(begin), String.valueOf(total)},
                        new String[]{"InfoIndex", "DataType", "InfoType", "ChildDataType", "Content", "UpdateTime"}, rows));
                break;
            }
            case 9001: {
                // Not the client's: a test's control, sent over its own socket (fields User, Act).
                Map<String, String> f = fields(blob(in));
                control(f.getOrDefault("User", ""), f.getOrDefault("Act", ""));
                return table(new String[]{"Rc"}, new String[]{"0"}, new String[0], new ArrayList<>());
            }
            default:
                if (cmd >= 1002 && cmd <= 1012) return text(c, cmd, fields(blob(in)), now);
                return null;
        }
        return bytes.toByteArray();
    }

    // ------------------------------------------------------------------ quote servers of their own ("ownquote" users)

    final Map<String, Integer> ownPorts = new HashMap<>();
    final Map<String, ServerSocket> ownServers = new HashMap<>();

    /** The port of the user's own quote server, opened on first use. */
    synchronized int ownPort(String user) throws IOException {
        if (!ownServers.containsKey(user)) openOwn(user);
        return ownPorts.get(user);
    }

    private void openOwn(String user) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), ownPorts.getOrDefault(user, 0)));
        ownPorts.put(user, server.getLocalPort());
        ownServers.put(user, server);
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    Thread h = new Thread(() -> { try (s) { handle(s); } catch (Exception e) { /* client gone */ } }, "quote-" + user);
                    h.setDaemon(true); h.start();
                } catch (IOException e) { return; }
            }
        }, "quote-" + user + "-accept");
        t.setDaemon(true); t.start();
    }

    /**
     * What a real server does to one user's links: "down" stops the user's own quote server (links closed, new ones
     * refused), "up" starts it again on the same port, "authdown"/"authup" take the auth server out of the user's reach and back, "kick" tells the user's links they are put out (1013) and closes them;
     * "warn" checks the price warnings now, whatever the hour (any user's).
     */
    void control(String user, String act) throws IOException {
        if (act.equals("warn")) { checkWarnings(StandIn.nowMinute(), true); return; }
        if (act.equals("authdown") || act.equals("authup")) {
            if (act.equals("authdown")) data.authDown.add(user); else data.authDown.remove(user);
            return;
        }
        synchronized (this) {
            if (act.equals("up")) {
                if (!ownServers.containsKey(user) && ownPorts.containsKey(user)) openOwn(user);
                return;
            }
            if (act.equals("down")) {
                ServerSocket server = ownServers.remove(user);
                if (server != null) server.close();
            }
        }
        for (Conn c : conns) {
            if (!c.user.equals(user)) continue;
            if (act.equals("kick")) {
                try { send(c, 1013, c.screen, 0, table(new String[]{"Rc", "Msg"}, new String[]{"0", "您的账号已在其他地方登录！"}, new String[0], new ArrayList<>())); }
                catch (IOException e) { /* gone already */ }
            }
            c.socket.close();
        }
    }

    // ------------------------------------------------------------------ text requests (1002-1012)

    byte[] text(Conn c, int cmd, Map<String, String> f, long now) throws IOException {
        String[] none = new String[0];
        List<String[]> rows = new ArrayList<>();
        String name = f.getOrDefault("User", "");
        if (name.isEmpty()) name = c.user;
        synchronized (this) {
            UserState u = state(name);
            switch (cmd) {
                case 1002: {
                    // The client sends the code as Symbol (Code holds the name) and keeps the answer under the Code pattern
                    // that it matches codes against up to a '*': the product's letters.
                    StandIn.Contract x = data.contract(f.get("Symbol"));
                    StandIn.News best = null;
                    if (x != null) {
                        String product = x.name.replaceAll("[0-9]+$", "");
                        for (StandIn.News n : data.news)
                            if (n.childType == 0 && (n.title + n.text).contains(product) && (best == null || n.time != null && (best.time == null || n.time.isAfter(best.time)))) best = n;
                    }
                    rows.add(new String[]{best == null ? "0" : String.valueOf(best.id), best == null ? "" : best.title, f.getOrDefault("Symbol", "").replaceAll("[^A-Za-z].*$", "") + "*"});
                    return table(none, none, new String[]{"InfoIndex", "Content", "Code"}, rows);
                }
                case 1003: {
                    StandIn.Contract x = data.contract(f.get("Code"));
                    String t = x == null ? null : data.f10.get(x.code.toLowerCase());
                    if (t == null) return error("暂无" + f.getOrDefault("Name", f.getOrDefault("Code", "")) + "的F10资料！");
                    for (String line : t.split("(?<=[。;；])")) if (!line.isBlank()) rows.add(new String[]{line.trim()});
                    return table(none, none, new String[]{"Content"}, rows);
                }
                case 1004:
                    for (Map.Entry<Integer, String> e : data.messageTypes.entrySet()) rows.add(new String[]{String.valueOf(e.getKey()), e.getValue()});
                    return table(none, none, new String[]{"Type", "Name"}, rows);
                case 1005: {
                    String type = f.getOrDefault("Type", "");
                    List<StandIn.Message> all = new ArrayList<>();
                    for (StandIn.Message m : data.messages) if (String.valueOf(m.type).equals(type)) all.add(m);
                    for (StandIn.Message m : u.alerts) if (String.valueOf(m.type).equals(type)) all.add(m);
                    all.sort((a, b) -> b.id - a.id);
                    int last = num(f.get("LastId")), count = Math.max(1, num(f.get("Count")));
                    boolean older = !"0".equals(f.get("Dir"));
                    for (StandIn.Message m : all) {
                        if (rows.size() >= count) break;
                        if (last == 0 || (older ? m.id < last : m.id > last))
                            rows.add(new String[]{String.valueOf(m.id), utc(m.time), m.title, u.read.contains(m.id) ? "1" : "0"});
                    }
                    return table(new String[]{"Type", "TotalCount", "Dir"}, new String[]{type, String.valueOf(all.size()), older ? "1" : "0"},
                            new String[]{"InfoId", "Time", "Title", "Read"}, rows);
                }
                case 1006: {
                    int id = num(f.get("InfoId"));
                    StandIn.Message m = null;
                    for (StandIn.Message x : data.messages) if (x.id == id) m = x;
                    for (StandIn.Message x : u.alerts) if (x.id == id) m = x;
                    if (m == null) return error("该消息不存在！");
                    u.read.add(id);
                    return table(new String[]{"InfoId", "Title", "Time", "Content"}, new String[]{String.valueOf(id), m.title, utc(m.time), m.content}, none, rows);
                }
                case 1007:
                    for (String id : f.getOrDefault("Ids", "").split(",")) if (!id.isBlank()) u.read.add(num(id));
                    return null;
                case 1008:
                    u.device = f.getOrDefault("DeviceId", "");
                    return null;
                case 1009: {
                    String mode = f.getOrDefault("Mode", "1");
                    if ("2".equals(mode)) rows.addAll(u.history);
                    else for (Warning w : u.warnings) {
                        Snap s = snap(w.c, now);
                        rows.add(new String[]{w.c.code, w.c.name, w.upper, w.lower, w.holdUpper, w.volUpper, w.end.toString(), String.valueOf(w.id),
                                String.valueOf(w.c.market), StandIn.fmt(s.last, w.c.decimals), String.valueOf(w.validDays), w.rise, w.fall});
                    }
                    return table(new String[]{"Mode"}, new String[]{mode}, "2".equals(mode)
                            ? new String[]{"Time", "Name", "Price", "Reason", "State", "Code", "Market", "Id"}
                            : new String[]{"Code", "Name", "PriceUpper", "PriceLower", "HoldUpper", "VolumeUpper", "EndDate", "Id", "Market", "Price", "ValidDays", "Rise", "Fall"}, rows);
                }
                case 1010:
                    if ("2".equals(f.get("Mode"))) u.history.clear();
                    else {
                        Set<Integer> ids = new HashSet<>();
                        for (String id : f.getOrDefault("Ids", "").split(",")) if (!id.isBlank()) ids.add(num(id));
                        u.warnings.removeIf(w -> ids.contains(w.id));
                    }
                    return table(none, none, none, rows);
                case 1011: case 1012: {
                    StandIn.Contract x = data.contract(f.get("Code"));
                    if (x == null) return error("没有找到合约" + f.getOrDefault("Code", "") + "！");
                    Warning w = null;
                    if (cmd == 1012) {
                        for (Warning y : u.warnings) if (y.id == num(f.get("Id"))) w = y;
                        if (w == null) return error("该预警已不存在！");
                    } else w = new Warning();
                    w.c = x;
                    w.upper = f.getOrDefault("PriceUpper", ""); w.lower = f.getOrDefault("PriceLower", ""); w.rise = f.getOrDefault("Rise", "");
                    w.volUpper = f.getOrDefault("VolumeUpper", ""); w.holdUpper = f.getOrDefault("HoldUpper", ""); w.fall = f.getOrDefault("Fall", "");
                    w.mask = f.getOrDefault("Mask", "0");
                    if ((w.upper + w.lower + w.rise + w.volUpper + w.holdUpper + w.fall).isBlank()) return error("请至少设置一个预警条件！");
                    w.validDays = Math.max(1, num(f.get("ValidDays")));
                    w.end = LocalDate.now(StandIn.BEIJING).plusDays(w.validDays);
                    if (cmd == 1011) { w.id = nextWarning++; u.warnings.add(w); }
                    return table(none, none, none, rows);
                }
                default:
                    return null;
            }
        }
    }

    static byte[] error(String msg) { return table(new String[]{"Rc", "Msg"}, new String[]{"1", msg}, new String[0], new ArrayList<>()); }

    /** A text reply: H, N, C, header names, column names, header values, rows; every field ends with \u0001; UTF-16LE. */
    static byte[] table(String[] names, String[] values, String[] cols, List<String[]> rows) {
        StringBuilder t = new StringBuilder();
        List<String> f = new ArrayList<>(List.of(String.valueOf(names.length), String.valueOf(rows.size()), String.valueOf(cols.length)));
        f.addAll(List.of(names)); f.addAll(List.of(cols)); f.addAll(List.of(values));
        for (String[] r : rows) for (int i = 0; i < cols.length; i++) f.add(i < r.length ? r[i] : "");
        for (String s : f) t.append(s == null ? "" : s.replace('\u0001', ' ').replace('\u0000', ' ')).append('\u0001');
        return t.toString().getBytes(StandardCharsets.UTF_16LE);
    }

    static Map<String, String> fields(byte[] body) {
        String[] f = new String(body, StandardCharsets.UTF_16LE).split("\u0001", -1);
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < f.length; i += 2) map.putIfAbsent(f[i], f[i + 1]);
        return map;
    }

    /** The body of a BlobPacket payload: short 1, int length, the bytes, byte 0. */
    static byte[] blob(DataInputStream in) throws IOException {
        in.readShort();
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return b;
    }

    static int num(String s) { try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return 0; } }

    UserState state(String name) {
        return users.computeIfAbsent(name, k -> {
            UserState u = new UserState();
            StandIn.User known = data.users.get(k);
            if (known != null) u.watch = known.watch;
            for (String[] h : data.warnHistory) {
                StandIn.Contract x = data.contract(h[2]);
                if (h[0].equals(k) && x != null) u.history.add(new String[]{LocalDateTime.parse(h[1]).format(STAMP), x.name, h[3], h[4], "已触发",
                        x.code, String.valueOf(x.market), "0"});
            }
            return u;
        });
    }

    static String utc(LocalDateTime beijing) { return beijing.atZone(StandIn.BEIJING).withZoneSameInstant(ZoneOffset.UTC).format(STAMP); }

    static String newsTime(StandIn.News n) { return n.time == null ? "1970-01-01 00:00:00" : utc(n.time); }

    // ------------------------------------------------------------------ the clock: pushes and warnings

    void onMinute(long now) {
        for (Conn c : conns) {
            List<StandIn.Contract> subs; StandIn.Contract ticks; int screen, tickScreen;
            synchronized (c) { subs = c.subscribed; ticks = c.ticks; screen = c.screen; tickScreen = c.tickScreen; }
            try {
                for (StandIn.Contract x : subs) if (trading(x, now)) send(c, 250, screen, 0, update(x, snap(x, now)));
                if (ticks != null && trading(ticks, now)) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    DataOutputStream o = new DataOutputStream(bytes);
                    List<Long> mins = minutes(data.market(ticks.market), tradingDay(data.market(ticks.market), now), now);
                    key(o, ticks);
                    tick(o, ticks, mins, mins.size() - 1);
                    send(c, 251, tickScreen, 0, bytes.toByteArray());
                }
                // The client reconnects after 120 s without a frame: an idle link gets an empty 1000 (read and dropped).
                if (System.currentTimeMillis() - c.lastSent >= 50000) send(c, 1000, screen, 0, table(new String[0], new String[0], new String[0], new ArrayList<>()));
            } catch (IOException e) { conns.remove(c); }
        }
        checkWarnings(now, false);
    }

    synchronized void checkWarnings(long now, boolean anyHour) {
        LocalDate today = LocalDate.now(StandIn.BEIJING);
        for (Map.Entry<String, UserState> e : users.entrySet()) {
            for (Iterator<Warning> it = e.getValue().warnings.iterator(); it.hasNext(); ) {
                Warning w = it.next();
                if (today.isAfter(w.end)) { it.remove(); continue; }
                if (!anyHour && !trading(w.c, now)) continue;
                Snap s = snap(w.c, now);
                double change = (s.last - w.c.prevSettle) * 100 / w.c.prevSettle;
                String reason = null;
                if (!w.upper.isBlank() && s.last >= dbl(w.upper)) reason = "价格高于" + w.upper;
                else if (!w.lower.isBlank() && s.last <= dbl(w.lower)) reason = "价格低于" + w.lower;
                else if (!w.rise.isBlank() && change >= dbl(w.rise)) reason = "涨幅达到" + w.rise + "%";
                else if (!w.fall.isBlank() && -change >= dbl(w.fall)) reason = "跌幅达到" + w.fall + "%";
                else if (!w.volUpper.isBlank() && s.vol >= dbl(w.volUpper)) reason = "成交量高于" + w.volUpper;
                else if (!w.holdUpper.isBlank() && s.oi >= dbl(w.holdUpper)) reason = "持仓量高于" + w.holdUpper;
                if (reason == null) continue;
                it.remove();
                LocalDateTime at = LocalDateTime.now(StandIn.BEIJING).withNano(0);
                String price = StandIn.fmt(s.last, w.c.decimals);
                e.getValue().history.add(0, new String[]{at.format(STAMP), w.c.name, price, reason, "已触发", w.c.code, String.valueOf(w.c.market), String.valueOf(w.id)});
                StandIn.Message m = new StandIn.Message();
                m.id = nextAlert++; m.type = 1; m.title = w.c.name + "预警"; m.time = at;
                m.content = w.c.name + "(" + w.c.code + ")最新价" + price + "，" + reason + "。";
                e.getValue().alerts.add(m);
                push.broadcast(m.id, m.title, m.content, at.format(STAMP), m.type);
            }
        }
    }

    static double dbl(String s) { try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return Double.NaN; } }

    // ------------------------------------------------------------------ market clock and the day's figures

    static boolean weekday(long day) { DayOfWeek d = LocalDate.ofEpochDay(day).getDayOfWeek(); return d != DayOfWeek.SATURDAY && d != DayOfWeek.SUNDAY; }

    /** The UTC day a market shows at minute now: today once its first session began, else the weekday before. */
    static long tradingDay(StandIn.Market m, long now) {
        long d = Math.floorDiv(now, 1440);
        if (now - d * 1440 < m.sessions.get(0)[0]) d--;
        while (!weekday(d)) d--;
        return d;
    }

    /** The session minutes (epoch minutes) of day, up to now. */
    static List<Long> minutes(StandIn.Market m, long day, long now) {
        List<Long> list = new ArrayList<>();
        for (int[] span : m.sessions) for (int t = span[0]; t < span[1] && day * 1440 + t <= now; t++) list.add(day * 1440 + t);
        return list;
    }

    /** True when the contract's market is in a session at minute now. */
    boolean trading(StandIn.Contract x, long now) {
        StandIn.Market m = data.market(x.market);
        long day = Math.floorDiv(now, 1440);
        if (m == null || !weekday(day)) return false;
        for (int[] span : m.sessions) if (now - day * 1440 >= span[0] && now - day * 1440 < span[1]) return true;
        return false;
    }

    /** Open interest at a minute: the data file's previous figure, moved by a seeded wave. */
    long oi(StandIn.Contract x, long minute) {
        double phase = ((x.code.hashCode() * 31L ^ data.seed) & 0xffff) / 1000.0;
        return Math.max(0, x.prevOI + Math.round(x.prevOI * (0.03 * Math.sin(minute / 149.0 + phase) + 0.01 * Math.sin(minute / 17.0 + phase))));
    }

    static class Snap {
        double last, open, high, low, amount, avg, ratio; long vol, lastVol, oi, oiChange, inner, outer, minute;
        double[] bid = new double[5], ask = new double[5]; long[] bidVol = new long[5], askVol = new long[5];
    }

    Snap snap(StandIn.Contract x, long now) {
        StandIn.Market m = data.market(x.market);
        long day = tradingDay(m, now);
        List<Long> mins = minutes(m, day, now);
        Snap s = new Snap();
        s.low = Double.MAX_VALUE;
        double prev = x.prevClose;
        for (long t : mins) {
            double p = data.price(x, t), o = data.price(x, t - 1); long v = data.volume(x, t);
            if (s.vol == 0) s.open = o;
            s.high = Math.max(s.high, Math.max(o, p)); s.low = Math.min(s.low, Math.min(o, p));
            s.vol += v; s.amount += p * v * x.multiplier;
            if (p >= prev) s.outer += v; else s.inner += v;
            prev = p; s.last = p; s.lastVol = v; s.minute = t;
        }
        s.avg = s.amount / s.vol / x.multiplier;
        s.oi = oi(x, s.minute);
        s.oiChange = s.oi - oi(x, s.minute - 1);
        long before = tradingDay(m, day * 1440 - 1), prevVol = 0;
        List<Long> prevMins = minutes(m, before, Long.MAX_VALUE);
        for (long t : prevMins) prevVol += data.volume(x, t);
        s.ratio = prevVol == 0 ? 0 : (double) s.vol / mins.size() / ((double) prevVol / prevMins.size());
        for (int i = 0; i < 5; i++) {
            s.bid[i] = s.last - i * x.tick; s.ask[i] = s.last + (i + 1) * x.tick;
            s.bidVol[i] = 1 + data.volume(x, s.minute + 7 * i) % 60; s.askVol[i] = 1 + data.volume(x, s.minute + 7 * i + 3) % 60;
        }
        return s;
    }

    List<StandIn.Contract> listOf(int market) {
        return market == 0 || data.market(market) != null ? data.contractsOf(market) : new ArrayList<>();
    }

    static double sortValue(StandIn.Contract x, Snap s, int key) {
        double ps = x.prevSettle;
        long bids = Arrays.stream(s.bidVol).sum(), asks = Arrays.stream(s.askVol).sum();
        switch (key) {
            case 1: return (s.last - ps) / ps; case 2: return s.last - ps; case 3: return s.last; case 4: return s.avg;
            case 5: return s.lastVol; case 6: return s.bid[0]; case 7: return s.ask[0]; case 8: return s.vol; case 9: return s.open;
            case 10: return x.prevClose; case 11: return s.high; case 12: return s.low; case 13: return s.amount;
            case 14: return (s.high - s.low) / ps; case 15: return s.ratio; case 16: return (double) (bids - asks) / (bids + asks);
            case 17: return bids - asks; case 18: return s.inner; case 19: return s.outer; case 21: return ps; case 22: return s.oi;
            case 23: return s.oiChange;
            default: return 0;
        }
    }

    // ------------------------------------------------------------------ records

    /** Item / Position record with a SlotRecord (60 bytes) and the futures (Terrain) body. */
    void record(DataOutputStream o, StandIn.Contract x, Snap s, int rank) throws IOException {
        int d = x.decimals;
        o.writeShort(60 + 46 + 80); o.writeByte(1); o.writeInt(dos(s.minute * 60)); o.writeShort(rank);
        slot(o, x);
        o.writeInt(ff(s.last, d)); o.writeInt(ff(s.open, d)); o.writeInt(ff(s.high, d)); o.writeInt(ff(s.low, d));
        o.writeInt(ff(x.prevClose, d)); o.writeInt(ff(x.prevSettle, d)); o.writeInt(ff(s.avg, d)); o.writeInt(ff(x.prevOI, 0));
        o.writeInt(ff(s.oiChange, 0)); o.writeInt(ff(s.oi, 0)); o.writeInt(ff(s.vol, 0)); o.writeInt(ff(s.lastVol, 0));
        o.writeInt(ff(s.ratio, 2)); o.writeInt(ff(s.inner, 0)); o.writeInt(ff(s.outer, 0));
        o.writeByte(5); o.writeByte(5);
        for (int i = 0; i < 5; i++) { o.writeInt(ff(s.bidVol[i], 0)); o.writeInt(ff(s.bid[i], d)); }
        for (int i = 0; i < 5; i++) { o.writeInt(ff(s.askVol[i], 0)); o.writeInt(ff(s.ask[i], d)); }
    }

    /** One 250 record (Instrument): every field bit but 0x2, with five bid and ask steps. */
    byte[] update(StandIn.Contract x, Snap s) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(bytes);
        int d = x.decimals;
        o.writeShort(17 + 4 + 15 * 4 + 1 + 80);
        key(o, x);
        o.writeByte(1); o.writeInt(0x3FFFD);
        o.writeInt(dos(s.minute * 60));
        o.writeInt(ff(x.prevClose, d)); o.writeInt(ff(x.prevSettle, d)); o.writeInt(ff(s.last, d)); o.writeInt(ff(s.open, d));
        o.writeInt(ff(s.high, d)); o.writeInt(ff(s.low, d)); o.writeInt(ff(s.avg, d)); o.writeInt(ff(s.lastVol, 0));
        o.writeInt(ff(s.vol, 0)); o.writeInt(ff(s.amount, 0)); o.writeInt(ff(s.oiChange, 0)); o.writeInt(ff(s.oi, 0));
        o.writeInt(ff(s.inner, 0)); o.writeInt(ff(s.outer, 0)); o.writeInt(ff(s.ratio, 2));
        o.writeByte(5 | 5 << 4);
        for (int i = 0; i < 5; i++) { o.writeInt(ff(s.bidVol[i], 0)); o.writeInt(ff(s.bid[i], d)); }
        for (int i = 0; i < 5; i++) { o.writeInt(ff(s.askVol[i], 0)); o.writeInt(ff(s.ask[i], d)); }
        return bytes.toByteArray();
    }

    /** One TimeRecord (19 bytes): the trade of session minute i of the day. */
    void tick(DataOutputStream o, StandIn.Contract x, List<Long> mins, int i) throws IOException {
        long t = mins.get(i);
        double p = data.price(x, t), before = i > 0 ? data.price(x, mins.get(i - 1)) : x.prevClose;
        o.writeInt(tickTime(x, t)); o.writeShort(i + 1); o.writeInt(ff(p, x.decimals));
        o.writeInt(ff(data.volume(x, t), 0)); o.writeInt(ff(oi(x, t), 0)); o.writeByte(p >= before ? 2 : 1);
    }

    int tickTime(StandIn.Contract x, long minute) { return dos(minute * 60 + data.volume(x, minute) * 7 % 60); }

    static void key(DataOutputStream o, StandIn.Contract x) throws IOException {
        o.writeShort(x.market); o.write(fixed(x.code.getBytes(StandardCharsets.US_ASCII), 8));
    }

    /** SlotRecord (35 bytes): key, name in UTF-16LE (16 bytes), 8 zero bytes, price decimals. */
    static void slot(DataOutputStream o, StandIn.Contract x) throws IOException {
        key(o, x);
        o.write(fixed(x.name.getBytes(StandardCharsets.UTF_16LE), 16)); o.write(new byte[8]); o.writeByte(x.decimals);
    }

    /** Reads a SessionKey and gives its code. */
    static String key(DataInputStream in) throws IOException {
        in.readShort();
        return code(in);
    }

    /** Reads the 8 code bytes of a SessionKey (ASCII, NUL-padded). */
    static String code(DataInputStream in) throws IOException {
        byte[] b = new byte[8];
        in.readFully(b);
        int n = 0;
        while (n < 8 && b[n] != 0) n++;
        return new String(b, 0, n, StandardCharsets.US_ASCII).trim();
    }

    static byte[] fixed(byte[] b, int n) { return Arrays.copyOf(b, n); }

    /** FixedFloat: bits 28-31 the decimal exponent + 6, bit 27 the sign, bits 0-26 the digits. */
    static int ff(double v, int decimals) {
        int e = -decimals;
        long digits = Math.round(Math.abs(v) * Math.pow(10, decimals));
        while (digits >= 1 << 27) { digits = (digits + 5) / 10; e++; }
        return (e + 6) << 28 | (v < 0 && digits != 0 ? 1 << 27 : 0) | (int) digits;
    }

    /** Packed DOS time of an epoch second, UTC: seconds, minutes, hours, day, month, year - 1980 from the low bit. */
    static int dos(long epochSecond) {
        LocalDateTime t = LocalDateTime.ofEpochSecond(epochSecond, 0, ZoneOffset.UTC);
        return t.getSecond() | t.getMinute() << 6 | t.getHour() << 12 | t.getDayOfMonth() << 17 | t.getMonthValue() << 22 | (t.getYear() - 1980) << 26;
    }

    /** The epoch minute of a packed time (0 when it is no date). */
    static long minuteOf(int t) {
        int month = t >> 22 & 15, day = t >> 17 & 31;
        if (month < 1 || month > 12 || day < 1) return 0;
        try {
            return LocalDateTime.of((t >>> 26) + 1980, month, day, t >> 12 & 31, t >> 6 & 63).toEpochSecond(ZoneOffset.UTC) / 60;
        } catch (DateTimeException e) { return 0; }
    }

    // ------------------------------------------------------------------ K-lines

    /** A bar; each minute in it trades from the price rule's value of the minute before to its own. */
    static class Bar { long at, vol, oi; double open, high, low, close; }

    /**
     * Bars of unit minutes (or of a day grouping), ascending: dir 2 the last count starting at or before anchor,
     * else the first count starting at or after it.
     */
    List<Bar> select(StandIn.Contract x, int unit, int group, int n, int count, int dir, long anchor, long now) {
        StandIn.Market m = data.market(x.market);
        int perDay = minutes(m, 0, Long.MAX_VALUE).size();
        long today = tradingDay(m, now), first = today - data.historyDays;
        long span = unit > 0 ? (long) count * unit / perDay * 7 / 5 + 3
                : group == 1 ? count * 7 / 5 + 3 : group == 2 ? count * 7 + 7 : group == 3 ? count * 31 + 31 : (long) count * n * 7 / 5 + n + 3;
        long anchorDay = anchor == Long.MAX_VALUE ? today : Math.floorDiv(anchor, 1440);
        long from = Math.max(first, dir == 2 ? Math.min(today, anchorDay) - span : anchorDay - (unit > 0 ? 1 : 32));
        long to = dir == 2 ? Math.min(today, anchorDay + 32) : Math.min(today, anchorDay + span);
        List<Bar> all = new ArrayList<>();
        Bar open = null; long openKey = Long.MIN_VALUE;
        for (long d = from; d <= to; d++) {
            if (!weekday(d)) continue;
            List<Long> mins = minutes(m, d, now);
            if (mins.isEmpty()) continue;
            if (unit > 0) {
                for (int i = 0; i < mins.size(); i += unit) all.add(bar(x, mins.subList(i, Math.min(mins.size(), i + unit)), mins.get(i)));
                continue;
            }
            LocalDate date = LocalDate.ofEpochDay(d);
            long k = group == 1 ? d : group == 2 ? Math.floorDiv(d - 4, 7) : group == 3 ? date.getYear() * 12L + date.getMonthValue()
                    : (Math.floorDiv(d - 4, 7) * 5 + Math.floorMod(d - 4, 7)) / n;
            Bar b = bar(x, mins, d * 1440);
            if (open != null && k == openKey) {
                open.high = Math.max(open.high, b.high); open.low = Math.min(open.low, b.low);
                open.close = b.close; open.vol += b.vol; open.oi = b.oi;
            } else { all.add(b); open = b; openKey = k; }
        }
        if (group >= 2 && from > first && !all.isEmpty()) all.remove(0);   // the window cut that group short
        List<Bar> out = new ArrayList<>();
        for (Bar b : all) if (dir == 2 ? b.at <= anchor : b.at >= anchor) out.add(b);
        return dir == 2 ? out.subList(Math.max(0, out.size() - count), out.size()) : out.subList(0, Math.min(count, out.size()));
    }

    Bar bar(StandIn.Contract x, List<Long> mins, long at) {
        Bar b = new Bar();
        b.at = at; b.low = Double.MAX_VALUE;
        b.open = data.price(x, mins.get(0) - 1);
        for (long t : mins) {
            double p = data.price(x, t), o = data.price(x, t - 1);
            b.high = Math.max(b.high, Math.max(o, p)); b.low = Math.min(b.low, Math.min(o, p)); b.close = p; b.vol += data.volume(x, t);
        }
        b.oi = oi(x, mins.get(mins.size() - 1));
        return b;
    }
}
