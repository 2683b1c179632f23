/*
 * Stand-in for the servers that the app's maker runs (authentication, quote, trade counter, push, upgrade download).
 * Not the real servers: a small working replacement for this machine, listening on 127.0.0.1 only. Every answer is
 * computed from the data file (stubs/standin.txt) and from what the client sent.
 *
 * Start: javac -d target/stubs stubs/*.java && java -cp target/stubs StandIn stubs/standin.txt
 *        [--auth 18001] [--quote 18002] [--trade 18003] [--push 18004] [--http 18080]
 */
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.*;
import java.util.*;
import java.util.concurrent.*;

public class StandIn {
    static final ZoneId BEIJING = ZoneId.of("Asia/Shanghai");

    static class User { String name, password, org; LocalDate expiry; String token, tradeToken = ""; List<String> watch = new ArrayList<>(); List<String> rights = new ArrayList<>(); }
    static class Market { int id; String name; List<int[]> sessions = new ArrayList<>(); }
    static class Contract {
        int market; String code, name, exchange; int decimals, multiplier; double tick, marginRate, prevClose, prevSettle; long prevOI;
    }
    static class News { int id, parent, childType; String title, text; LocalDateTime time; }
    static class Message { int id, type; String title, content; LocalDateTime time; boolean archived; }
    static class TradeAccount {
        String account, password, fundAccount, clientName; double balance, closeProfit;
        List<String[]> exchanges = new ArrayList<>();      // {exchange name, trading code, holder id}
        List<Bank> banks = new ArrayList<>();
    }
    static class Bank { String code, name, account, password; double balance; }

    final Map<String, User> users = new LinkedHashMap<>();
    final List<Market> markets = new ArrayList<>();
    final Map<String, Contract> contracts = new LinkedHashMap<>();
    final List<News> news = new ArrayList<>();
    final Map<String, String> f10 = new HashMap<>();
    final List<Message> messages = new ArrayList<>();
    final Map<String, TradeAccount> tradeAccounts = new LinkedHashMap<>();
    String upgradeVersion = "1.0"; int upgradeSize = 4096; String notice = "";
    final List<String> scrolls = new ArrayList<>();
    final Map<Integer, String> messageTypes = new LinkedHashMap<>();
    final List<String[]> warnHistory = new ArrayList<>();     // {user, time, code, price, reason}
    int historyDays = 730;
    /** Users whose quote link goes to a quote server of their own (data line "ownquote"), which a test can take down. */
    final Set<String> ownQuote = new HashSet<>();
    /** More quote servers offered to a user after the first (data line "quotehost"), all on the quote port. */
    final Map<String, List<String>> moreQuote = new HashMap<>();
    /** Users told at login that their client must be upgraded first (data line "forceupgrade"). */
    final Set<String> forceUpgrade = new HashSet<>();
    /** Users whose auth requests get no answer, as when the auth server is out of reach (command 9001 "authdown"/"authup"). */
    final Set<String> authDown = ConcurrentHashMap.newKeySet();
    QuoteServer quote;
    int authPort = 18001, quotePort = 18002, tradePort = 18003, pushPort = 18004, httpPort = 18080;
    final long seed;

    StandIn(Path data) throws IOException {
        long s = 0;
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String text = null;
            int bar = line.indexOf(" | ");
            if (bar >= 0) { text = line.substring(bar + 3); line = line.substring(0, bar); }
            String[] f = line.split("\\s+");
            switch (f[0]) {
                case "seed": s = Long.parseLong(f[1]); break;
                case "user": { User u = new User(); u.name = f[1]; u.password = f[2]; u.expiry = LocalDate.parse(f[3]); u.org = f[4];
                    if (f.length > 5) u.rights.addAll(Arrays.asList(f[5].split(","))); users.put(u.name, u); break; }
                case "market": {
                    Market m = new Market(); m.id = Integer.parseInt(f[1]); m.name = f[2];
                    for (String span : f[3].split(",")) {
                        String[] ab = span.split("-");
                        m.sessions.add(new int[]{utcMinute(ab[0]), utcMinute(ab[1])});
                    }
                    m.sessions.sort(Comparator.comparingInt(x -> x[0]));
                    markets.add(m); break;
                }
                case "contract": {
                    Contract c = new Contract(); c.market = Integer.parseInt(f[1]); c.code = f[2]; c.name = f[3]; c.exchange = f[4];
                    c.decimals = Integer.parseInt(f[5]); c.multiplier = Integer.parseInt(f[6]); c.tick = Double.parseDouble(f[7]);
                    c.marginRate = Double.parseDouble(f[8]); c.prevClose = Double.parseDouble(f[9]); c.prevSettle = Double.parseDouble(f[10]);
                    c.prevOI = Long.parseLong(f[11]); contracts.put(c.code.toLowerCase(), c); break;
                }
                case "news": { News n = new News(); n.id = Integer.parseInt(f[1]); n.parent = Integer.parseInt(f[2]); n.childType = Integer.parseInt(f[3]);
                    n.title = f[4]; n.text = text == null ? "" : text; n.time = f.length > 5 ? LocalDateTime.parse(f[5]) : null; news.add(n); break; }
                case "f10": f10.put(f[1].toLowerCase(), text); break;
                case "message": case "archive": { Message m = new Message(); m.id = Integer.parseInt(f[1]); m.type = Integer.parseInt(f[2]); m.title = f[3];
                    m.time = LocalDateTime.parse(f[4]); m.content = text; m.archived = f[0].equals("archive"); messages.add(m); break; }
                case "trade": { TradeAccount a = new TradeAccount(); a.account = f[1]; a.password = f[2]; a.fundAccount = f[3]; a.clientName = f[4];
                    a.balance = Double.parseDouble(f[5]); tradeAccounts.put(a.account, a); break; }
                case "tcode": tradeAccounts.get(f[1]).exchanges.add(new String[]{f[2], f[3], f[4]}); break;
                case "bank": { Bank b = new Bank(); b.code = f[2]; b.name = f[3]; b.account = f[4]; b.password = f[5]; b.balance = Double.parseDouble(f[6]);
                    tradeAccounts.get(f[1]).banks.add(b); break; }
                case "upgrade": upgradeVersion = f[1]; upgradeSize = Integer.parseInt(f[2]); break;
                case "notice": notice = text; break;
                case "scroll": scrolls.add(text); break;
                case "msgtype": messageTypes.put(Integer.parseInt(f[1]), f[2]); break;
                case "history": historyDays = Integer.parseInt(f[1]); break;
                case "warnhistory": warnHistory.add(new String[]{f[1], f[2], f[3], f[4], text}); break;
                case "ownquote": ownQuote.add(f[1]); break;
                case "quotehost": moreQuote.computeIfAbsent(f[1], k -> new ArrayList<>()).add(f[2]); break;
                case "forceupgrade": forceUpgrade.add(f[1]); break;
                default: throw new IOException("unknown line: " + line);
            }
        }
        seed = s;
    }

    /** "09:00" Beijing time to the minute of the UTC day, the clock that the client's sessions use. */
    static int utcMinute(String hhmm) {
        String[] p = hhmm.split(":");
        return ((Integer.parseInt(p[0]) - 8 + 24) * 60 + Integer.parseInt(p[1])) % 1440;
    }

    Contract contract(String code) { return code == null ? null : contracts.get(code.trim().toLowerCase()); }

    /** The contracts of a market in data file order; market 0 (the main-contract list) has them all. */
    List<Contract> contractsOf(int market) {
        List<Contract> list = new ArrayList<>();
        for (Contract c : contracts.values()) if (market == 0 || c.market == market) list.add(c);
        return list;
    }

    Market market(int id) { for (Market m : markets) if (m.id == id) return m; return null; }

    /** Minutes since the epoch: the simulated clock is the real one. */
    static long nowMinute() { return System.currentTimeMillis() / 60000L; }

    /** The seeded price rule: a contract's price at an epoch minute, on its tick. */
    double price(Contract c, long minute) {
        double phase = ((c.code.hashCode() ^ seed) & 0xffff) / 1000.0;
        double f = 0.012 * Math.sin(minute / 53.0 + phase) + 0.006 * Math.sin(minute / 11.0 + 2 * phase) + 0.002 * Math.sin(minute / 3.0 + 3 * phase);
        return Math.round(c.prevClose * (1 + f) / c.tick) * c.tick;
    }

    /** Volume traded in an epoch minute. */
    long volume(Contract c, long minute) {
        long h = (minute * 31 + c.code.hashCode() * 17L + seed) & 0x7fffffffL;
        return 20 + h % 180;
    }

    static String fmt(double v, int decimals) { return String.format(Locale.ROOT, "%." + decimals + "f", v); }

    /** Accepts connections on 127.0.0.1:port and hands each to the handler on its own thread. */
    static void listen(int port, String name, SocketHandler handler) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    Thread c = new Thread(() -> { try (s) { handler.handle(s); } catch (Exception e) { /* client gone */ } }, name);
                    c.setDaemon(true); c.start();
                } catch (IOException e) { return; }
            }
        }, name + "-accept");
        t.setDaemon(true); t.start();
        System.out.println(name + " listening on 127.0.0.1:" + server.getLocalPort());
    }

    interface SocketHandler { void handle(Socket s) throws Exception; }

    public static void main(String[] args) throws Exception {
        StandIn data = new StandIn(Paths.get(args.length > 0 ? args[0] : "stubs/standin.txt"));
        for (int i = 1; i + 1 < args.length; i += 2) {
            int port = Integer.parseInt(args[i + 1]);
            switch (args[i]) {
                case "--auth": data.authPort = port; break;
                case "--quote": data.quotePort = port; break;
                case "--trade": data.tradePort = port; break;
                case "--push": data.pushPort = port; break;
                case "--http": data.httpPort = port; break;
                default: throw new IllegalArgumentException(args[i]);
            }
        }
        PushServer push = new PushServer(data);
        QuoteServer quote = new QuoteServer(data, push);
        data.quote = quote;
        listen(data.authPort, "auth", new AuthServer(data)::handle);
        listen(data.quotePort, "quote", quote::handle);
        listen(data.tradePort, "trade", new TradeCounter(data)::handle);
        listen(data.pushPort, "push", push::handle);
        HttpDownload.start(data);
        System.out.println("ready");
        System.out.flush();
        Thread.currentThread().join();
    }
}
