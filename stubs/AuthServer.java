/*
 * Stand-in for the authentication server (not the real one). One request per connection: a 22-byte Header2
 * ('#', 3, int body length, int 0, short type, int 0, byte mode, byte flags, int 0) and a RequestBuilder body
 * (short kind, short n, n x UTF key/value), as com.melvirex.chart.TradeSession sends them. The reply has the same
 * header and pair encoding, as MarketSession.onAuthPacket reads it: type 1 login (followed by a FunctionTable whose
 * metrics are the data file's markets and whose functions are the user's rights), type 2 setting the trade token, type 4 password change. Users, passwords and expiry
 * come from the data file; tokens and changed passwords live in memory.
 */
import java.io.*;
import java.net.Socket;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.*;

public class AuthServer {
    final StandIn data;
    final Random random = new Random();

    AuthServer(StandIn data) { this.data = data; }

    void handle(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
        in.readByte(); in.readByte();
        int bodyLength = in.readInt();
        in.readInt();
        short type = in.readShort();
        in.readInt(); in.readByte(); in.readByte(); in.readInt();
        byte[] body = new byte[bodyLength];
        in.readFully(body);
        DataInputStream b = new DataInputStream(new ByteArrayInputStream(body));
        b.readShort();
        int n = b.readShort();
        Map<String, String> req = new HashMap<>();
        for (int i = 0; i < n; i++) req.put(b.readUTF(), b.readUTF());

        // A test's control (command 9001 "authdown"): the auth server is out of reach for this user, no reply.
        if (data.authDown.contains(req.getOrDefault("Na", ""))) return;
        Map<String, String> reply = new LinkedHashMap<>();
        byte[] rights = new byte[0];
        synchronized (data) {
            StandIn.User u = data.users.get(req.getOrDefault("Na", ""));
            LocalDate today = LocalDate.now(StandIn.BEIJING);
            if (type != 1 && type != 2 && type != 4) {
                fail(reply, "9", "不支持的请求类型" + type + "！");
            } else if (u == null || !u.password.equals(req.get("Pa"))) {
                fail(reply, "1", type == 4 ? "原密码错误，修改失败！" : "用户名或密码错误！");
            } else if (u.expiry.isBefore(today)) {
                fail(reply, "2", expired(u));
            } else if (type == 2) {
                // TradeSession.setTradeToken: Na, Pa and the trade token Tk; the reply keeps the session token.
                if (!u.rights.contains("TK")) fail(reply, "4", "您尚未开通交易令牌功能！");
                else { u.tradeToken = req.getOrDefault("Tk", ""); reply.put("Rc", "0"); reply.put("Msg", "交易令牌设置成功！"); reply.put("Tk", u.token == null ? "" : u.token); }
            } else if (type == 4) {
                String np = req.getOrDefault("NPa", "");
                if (np.isEmpty()) fail(reply, "3", "新密码不能为空！");
                else { u.password = np; u.token = null; reply.put("Rc", "0"); reply.put("Msg", "密码修改成功，请用新密码重新登录！"); }
            } else {
                u.token = Long.toHexString(random.nextLong() | 1L << 62) + Long.toHexString(System.currentTimeMillis());
                reply.put("Rc", "0");
                reply.put("Msg", "登录成功！");
                reply.put("Tk", u.token);
                reply.put("UserName", u.name);
                reply.put("Days", String.valueOf(ChronoUnit.DAYS.between(today, u.expiry)));
                reply.put("SvrDate", today.toString());
                reply.put("EndDate", u.expiry.toString());
                reply.put("Org", u.org);
                List<String> more = data.moreQuote.getOrDefault(u.name, Collections.emptyList());
                reply.put("QH", String.valueOf(1 + more.size()));
                reply.put("QH0", u.org + "行情,127.0.0.1," + (data.ownQuote.contains(u.name) ? data.quote.ownPort(u.name) : data.quotePort) + ",");
                for (int i = 0; i < more.size(); i++) reply.put("QH" + (i + 1), more.get(i) + ",127.0.0.1," + data.quotePort + ",");
                reply.put("TS", "1");
                reply.put("TS0", u.org + ",127.0.0.1," + data.tradePort);
                reply.put("UpUrl", "http://127.0.0.1:" + data.httpPort + "/upgrade-" + data.upgradeVersion + ".apk");
                reply.put("UpVer", data.upgradeVersion);
                reply.put("UpFlag", !newer(data.upgradeVersion, req.getOrDefault("Ver", "")) ? "0" : data.forceUpgrade.contains(u.name) ? "2" : "1");
                reply.put("Notice", data.notice);
                reply.put("TradeTk", u.tradeToken);
                reply.put("Blk", String.valueOf(data.scrolls.size()));
                for (int i = 0; i < data.scrolls.size(); i++) reply.put("Blk" + i, data.scrolls.get(i));
                rights = functionTable(u);
            }
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(bytes);
        o.writeShort(0);
        o.writeShort(reply.size());
        for (Map.Entry<String, String> e : reply.entrySet()) { o.writeUTF(e.getKey()); o.writeUTF(e.getValue()); }
        o.write(rights);
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
        out.writeByte(35); out.writeByte(3);
        out.writeInt(bytes.size()); out.writeInt(0);
        out.writeShort(type);
        out.writeInt(0); out.writeByte(1); out.writeByte(0); out.writeInt(0);
        bytes.writeTo(out);
        out.flush();
        // The client closes the socket after reading the one reply.
        s.setSoTimeout(5000);
        try { while (in.read() != -1) { } } catch (IOException e) { /* done */ }
    }

    static void fail(Map<String, String> reply, String rc, String msg) { reply.put("Rc", rc); reply.put("Msg", msg); }

    static String expired(StandIn.User u) { return "您的账户已于" + u.expiry + "到期，请联系" + u.org + "续期！"; }

    /** True when version a is above b, comparing dotted numbers part by part. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    static int num(String s) { try { return Integer.parseInt(s.replaceAll("\\D", "")); } catch (NumberFormatException e) { return 0; } }

    /** The user's FunctionTable: no groups, one metric per market (id, name, code, unit, min, max), the user's function rights. */
    byte[] functionTable(StandIn.User u) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(bytes);
        o.writeInt(0);
        o.writeInt(data.markets.size());
        for (StandIn.Market m : data.markets) {
            o.writeUTF(String.valueOf(m.id)); o.writeUTF(m.name); o.writeUTF(String.valueOf(m.id)); o.writeUTF("");
            o.writeUTF("0"); o.writeUTF(String.valueOf(data.contractsOf(m.id).size()));
        }
        o.writeInt(0); o.writeInt(0);
        o.writeInt(u.rights.size());
        for (String r : u.rights) { o.writeUTF(r); o.writeUTF(""); }
        return bytes.toByteArray();
    }
}
