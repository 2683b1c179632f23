package com.melvirex.chart;

import com.b.c.model.AddressEntry;
import com.b.c.model.BlobPacket;
import com.b.c.model.ClusterRecord;
import com.b.c.model.CompositeRecord;
import com.b.c.model.CountRecord;
import com.b.c.model.Defaults;
import com.b.c.model.FlagRecord;
import com.b.c.model.Frame;
import com.b.c.model.Header2;
import com.b.c.model.IndexTable;
import com.b.c.model.Instrument;
import com.b.c.model.ItemList;
import com.b.c.model.ItemRef;
import com.b.c.model.ItemWrapper;
import com.b.c.model.LabelSet;
import com.b.c.model.LinkRecord;
import com.b.c.model.ListWrapper;
import com.b.c.model.NameRecord;
import com.b.c.model.PageCache;
import com.b.c.model.RawBlock;
import com.b.c.model.RecordTable;
import com.b.c.model.SessionKey;
import com.b.c.model.SlotRecord;
import com.b.c.model.SpriteState;
import com.b.c.model.TradeSchedule;
import com.b.c.model.WrappedRecord;
import com.connection.OutgoingRequest;
import com.dralafen.store.QuoteCache;
import com.garsanex.config.FunctionTable;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.JMain;
import com.lorsaren.market.JQuoteEWS;
import com.melvirex.chart.model.AddWarningRequest;
import com.melvirex.chart.model.LoginInfo;
import com.melvirex.chart.model.ModifyWarningRequest;
import com.net.session.OrderInfo;
import com.util.FormatUtils;
import com.util.MobileTradeConfig;
import com.util.TradeServerInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * The quote session. It owns the auth session, the quote connection and the parts that draw the
 * quote screens (list, trend, K-line, ticks, news), sends their requests and routes the replies.
 * Screens are told through {@link ActivityDispatcher} with the codes JMain and JMarketView handle.
 */
public final class MarketSession {

    public static MarketSession instance = null;

    // Commands of the quote socket. Replies carry the same command.
    static final int CMD_LOGIN = 100;
    static final int CMD_SCHEDULES = 101;
    static final int CMD_PAGE = 52;
    static final int CMD_SORTED_PAGE = 53;
    static final int CMD_SEARCH = 54;
    static final int CMD_BLOCKS = 55;
    static final int CMD_WATCH_LIST = 56;
    static final int CMD_KLINE = 150;
    static final int CMD_TICKS = 151;
    static final int CMD_TREND = 152;
    static final int CMD_SNAPSHOT = 153;
    static final int CMD_CUSTOM_KLINE = 156;
    static final int CMD_NEWS = 1001;
    static final int CMD_CODE_NEWS = 1002;
    static final int CMD_F10 = 1003;
    static final int CMD_MESSAGE_TYPES = 1004;
    static final int CMD_MESSAGE_LIST = 1005;
    static final int CMD_MESSAGE_DETAIL = 1006;
    static final int CMD_MESSAGE_READ = 1007;
    static final int CMD_DEVICE_TOKEN = 1008;
    static final int CMD_WARNING_LIST = 1009;
    static final int CMD_WARNING_DELETE = 1010;
    public static final int CMD_WARNING_ADD = 1011;
    public static final int CMD_WARNING_MODIFY = 1012;
    /** Sent by the quote server, unasked, when it puts this login out (the account logged in elsewhere). */
    static final int CMD_KICKED = 1013;

    /** Bars asked for in one K-line request. */
    static final short KLINE_PAGE = 120;

    /** Screen families kept in the high byte of requestType. */
    static final int MODE_WATCH = 0x7000;
    static final int MODE_TREND = 0x8400;
    static final int MODE_LIST = 0x8800;
    static final int MODE_KLINE = 0x8900;
    static final int MODE_TICKS = 0x8F00;

    // Parts
    public QuoteTable2 listHandler;
    public ChartController klineHandler;
    public NewsPager newsHandler;
    public PriceManager trendHandler;
    public QuoteTable tickHandler;
    /** The auth session; the login, token and password jobs run on it. */
    public TradeSession trader;
    public TradeSession syncer;
    public TradeSession packetReader;
    /** The quote server connection. */
    public TradeConnection packetWriter;
    public RefreshTimer timer = new RefreshTimer();
    public TimerTask chartRequest;
    private JMain main;

    // Login
    public String clientKey = "";
    public String clientSecret = "";
    public String token = "";
    public CurrentUser currentUser = new CurrentUser();
    public ServerEntry[] serverEntries = new ServerEntry[0];
    public ServerEntry[] serverItems = serverEntries;
    public AddressEntry[] allServers;
    public List tradeServerList;
    public FunctionTable rights;
    public String upgradeUrl = "";
    public String upgradeTitle = "";
    public String versionText = "";
    public String sessionToken = "";
    public String[] extraBlocks;
    /** True while the trend shown is today's live session (minutes count up to now). */
    public boolean hasPermission = false;
    public boolean isReady = false;
    public boolean loginPending = false;
    public boolean isRefreshing = false;

    // Screen state
    public int requestType = 0x9000;
    public int lastRequestType = 0;
    public int currentMarket = 0;
    public String currentMarketName = "";
    public String currentBlockName = "";
    public byte currentCategory = 0;
    public short marketId = 0;
    public int selectedIndex = 0;
    public int pageIndex = 0;
    public int sortMode = 0;
    public int requestCount = 0;
    public boolean isSubscribed = false;
    public NameRecord[] rawStocks;
    private final HashMap blockLists = new HashMap();
    /** The exchange (0 to 3) whose blocks the code dialog's buttons asked for last. */
    private int blocksAsked;

    // Quotes
    public SlotRecord selectedItem;
    public SlotRecord selectedStock;
    public SpriteState currentQuery;
    public SlotRecord[] candidateList;
    public SlotRecord[] queryResults;
    public String lastQuery = "";
    private int candidateIndex = 0;
    public Vector selfSelectList = new Vector();
    /** The watch list as the order screen edits it: the same list as selfSelectList. */
    public Vector selectedList = selfSelectList;
    public boolean selectionChanged = false;
    /** Keys of the last subscription, sent again after a reconnect. */
    public SessionKey[] cachedQuotes;
    public CandidatePager pageView = new CandidatePager();

    // The trade screens' view of the quotes
    /** Contract code to key, for every stock the quote server named. */
    public HashMap contractMap = new HashMap();
    public String[] holdContracts;
    public OrderQuote currentQuote = new OrderQuote();

    // Message centre
    public LinkedHashMap messageMap;
    public ArrayList messageList = new ArrayList();
    public ArrayList loadedList;
    private final HashMap messageCache = new HashMap();
    private String listKey = "";
    public int totalCount = 0;
    public int lastMessageId = 0;
    public int pageSize = 20;
    public ArrayList pendingIds = new ArrayList();
    public ArrayList pushAlerts = new ArrayList();
    public ArrayList alertOrders = new ArrayList();
    public String pushType = "";
    public String currentContent = "";
    public String infoBody = "";
    public String infoTitle = "";
    public String infoTime = "";
    public String lastInfoId = "0";

    /** The user the auth server reports. */
    public static final class CurrentUser {
        public String userName = "";
        public String remainingDays = "";
        public String serverDate = "";
        public String authEndDate = "";
        public String organization = "";
    }

    /** One quote server of the auth reply. */
    public static final class ServerEntry {
        public String name;
        public String displayName;
        public AddressEntry route;
    }

    /** The timer of the periodic jobs: polling, market sync and cache cleanup. */
    public final class RefreshTimer {
        private Timer timer;

        final void start(long pollMillis) {
            stop();
            timer = new Timer();
            chartRequest = new PollTask(MarketSession.this);
            timer.schedule(chartRequest, pollMillis, pollMillis);
            timer.schedule(new ReportTask(MarketSession.this), 300000L, 300000L);
            CleanupTask cleanup = new CleanupTask();
            cleanup.owner = MarketSession.this;
            timer.schedule(cleanup, 600000L, 600000L);
        }

        public final void stop() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /** Steps through the candidate stocks (pages of the trend and detail screens). */
    public final class CandidatePager {
        public boolean locked = false;
        public PageInfo pageInfo = new PageInfo();

        public final void reset() {
            pageInfo.currentPage = 1;
            candidateIndex = 0;
        }

        /** Selects candidate index and loads its data for the screen shown now. */
        public final void showPage(int index) {
            if (locked || candidateList == null || index < 0 || index >= candidateList.length) {
                return;
            }
            candidateIndex = index;
            pageInfo.currentPage = index + 1;
            if (selectedItem == null) {
                selectedItem = new SlotRecord();
            }
            selectedItem.copyFrom(candidateList[index]);
            selectedStock = null;
            ActivityDispatcher.sendMessage(86);
            refreshList(false);
        }
    }

    /** The 1-based page a pager shows. */
    public static final class PageInfo {
        public int currentPage = 1;
    }

    /** The quote of the contract the order ticket trades. */
    public final class OrderQuote {
        SlotRecord stock;

        /** Trade setting 下单加入自选: puts the ordered contract in the watch list, unless it is there. */
        public final boolean requestRefresh() {
            if (stock == null) {
                return false;
            }
            for (int i = 0; i < selfSelectList.size(); i++) {
                if (((SlotRecord) selfSelectList.elementAt(i)).key.matches(stock.key)) {
                    return false;
                }
            }
            SlotRecord copy = new SlotRecord();
            copy.copyFrom(stock);
            selfSelectList.addElement(copy);
            saveSelfSelect(true);
            return true;
        }

        /** The smallest price step the contract's decimals allow (1 for whole prices). */
        public final float getPriceTick() {
            if (stock == null) {
                return 0.0F;
            }
            float tick = 1.0F;
            for (int i = 0; i < stock.kind; i++) {
                tick /= 10.0F;
            }
            return tick;
        }
    }

    public MarketSession() {
        instance = this;
    }

    // ------------------------------------------------------------------ parts and login

    public final void attach(JMain owner) {
        this.main = owner;
        instance = this;
        initConnections();
    }

    /** The auth session and the quote connection, which the login screen needs before the quote screens exist. */
    private void initConnections() {
        if (trader == null) {
            trader = new TradeSession(this);
            syncer = trader;
            packetReader = trader;
        }
        if (packetWriter == null) {
            packetWriter = new TradeConnection(this);
        }
    }

    public final void initHandlers() {
        initConnections();
        if (listHandler == null) {
            listHandler = new QuoteTable2(this);
        }
        if (klineHandler == null) {
            klineHandler = new ChartController(this);
        }
        if (newsHandler == null) {
            newsHandler = new NewsPager(this);
        }
        if (trendHandler == null) {
            trendHandler = new PriceManager(this);
        }
        if (tickHandler == null) {
            tickHandler = new QuoteTable(this);
        }
    }

    /**
     * An auth reply: a RequestBuilder-style pair list (short kind, short n, n x UTF key/value),
     * optionally followed by the user's FunctionTable.
     */
    public final void onAuthPacket(byte[] data, Header2 header) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        in.readShort();
        int n = in.readShort();
        HashMap values = new HashMap();
        for (int i = 0; i < n; i++) {
            String key = in.readUTF();
            values.put(key, in.readUTF());
        }
        if (in.available() > 0) {
            FunctionTable table = new FunctionTable();
            table.readFrom(in);
            rights = table;
        }
        String message = value(values, "Msg");
        if (!"0".equals(value(values, "Rc"))) {
            ActivityDispatcher.setMessageText(message, header.type == 1 ? 37 : 4);
            return;
        }
        switch (header.type) {
        case 2:
            token = value(values, "Tk");
            ActivityDispatcher.setMessageText(message, 0);
            return;
        case 4:
            ActivityDispatcher.setMessageText(message, 4);
            return;
        default:
            break;
        }
        keepAuthInfo(data);
        token = value(values, "Tk");
        LoginInfo.userId = clientKey;
        currentUser.userName = value(values, "UserName");
        currentUser.remainingDays = value(values, "Days");
        currentUser.serverDate = value(values, "SvrDate");
        currentUser.authEndDate = value(values, "EndDate");
        currentUser.organization = value(values, "Org");
        upgradeUrl = value(values, "UpUrl");
        versionText = value(values, "UpVer");
        sessionToken = value(values, "UpFlag");
        // the upgrade screen (JQuoteGoUp) shows and downloads the latest version under these names
        MobileTradeConfig.latestVersion = versionText;
        MobileTradeConfig.upgradeUrl = upgradeUrl;
        upgradeTitle = value(values, "Notice");
        extraBlocks = list(values, "Blk");

        String[] hosts = list(values, "QH");
        ServerEntry[] entries = new ServerEntry[hosts.length];
        AddressEntry[] routes = new AddressEntry[hosts.length];
        for (int i = 0; i < hosts.length; i++) {
            String[] f = split(hosts[i], 4);
            routes[i] = new AddressEntry();
            routes[i].label = f[0];
            routes[i].host = f[1];
            routes[i].port = f[2];
            routes[i].url = f[3];
            entries[i] = new ServerEntry();
            entries[i].name = f[0];
            entries[i].displayName = "正在连接" + f[0] + "...";
            entries[i].route = routes[i];
        }
        serverEntries = entries;
        serverItems = entries;
        allServers = routes;

        String[] servers = list(values, "TS");
        ArrayList tradeServers = new ArrayList();
        for (int i = 0; i < servers.length; i++) {
            String[] f = split(servers[i], 3);
            tradeServers.add(new TradeServerInfo(f[0], f[1], f[2]));
        }
        tradeServerList = tradeServers;

        if (rights != null) {
            RecordTable table = new RecordTable();
            table.populate(rights.metrics);
            rawStocks = table.entries;
        }
        MobileTradeConfig.getTradeClient().settingsStore.quotePermission = hasRight(rights, QUOTE_RIGHT) ? 1 : 0;
        // Logged in to the auth server: the password can be changed; the trade token as the user's rights and the server have it.
        MobileTradeConfig.connectionState = 1;
        MobileTradeConfig.quoteEnabled = hasRight(rights, TOKEN_RIGHT);
        MobileTradeConfig.tradeToken = value(values, "TradeTk");
        if ("2".equals(sessionToken)) {
            // A forced upgrade: the login screen offers only the upgrade or exit, no quote server is joined.
            requestVersion();
        } else if (entries.length == 0) {
            ActivityDispatcher.setMessageText("没有可用的行情服务器", 37);
        } else if (entries.length > 1 && MobileTradeConfig.isAutoLogin) {
            // JMain shows the server list only with the login hint on (LoginHint 0); else the first server is joined.
            ActivityDispatcher.sendMessage(3);
        } else {
            select(rights, 0);
        }
    }

    /** Keeps a good login reply where AuthInfoStore reads it (AUTHINFO129): the login while the auth server is out of reach. */
    private static void keepAuthInfo(byte[] data) {
        AuthInfoStore store = MobileTradeConfig.getTradeClient().authInfoStore;
        store.authInfo = data;
        store.orgLength = data.length;
        store.owner.context.getSharedPreferences(store.prefName, 0).edit().putString("aryAuthInfo", AppPreferences.toBase64(data))
                .putInt("iCompress", store.compressFlag).putInt("iOrgLen", data.length)
                .putInt("iClientNetType", store.clientNetType).commit();
    }

    /** The function right of the auth reply that opens the quote features (main contracts, news of a stock, F10, warnings, messages). */
    static final String QUOTE_RIGHT = "QT";

    /** The function right of the auth reply that opens the trade token (令牌管理). */
    static final String TOKEN_RIGHT = "TK";

    /** True when the user's function table grants the function id. */
    private static boolean hasRight(FunctionTable table, String id) {
        if (table == null || table.functions == null) {
            return false;
        }
        for (int i = 0; i < table.functions.length; i++) {
            if (id.equals(table.functions[i].functionId)) {
                return true;
            }
        }
        return false;
    }

    private static String value(HashMap values, String key) {
        String v = (String) values.get(key);
        return v == null ? "" : v;
    }

    /** A list of the auth reply: key holds the count, key0..key(n-1) the items. */
    private static String[] list(HashMap values, String key) {
        int n = 0;
        try {
            n = Integer.parseInt(value(values, key));
        } catch (NumberFormatException e) {
            n = 0;
        }
        String[] items = new String[n];
        for (int i = 0; i < n; i++) {
            items[i] = value(values, key + i);
        }
        return items;
    }

    private static String[] split(String s, int count) {
        String[] out = new String[count];
        String[] parts = s.split(",", -1);
        for (int i = 0; i < count; i++) {
            out[i] = i < parts.length ? parts[i].trim() : "";
        }
        return out;
    }

    /**
     * Connects to the quote server at index, after the user picked it (or the only one). A given
     * table replaces the rights of the auth reply.
     */
    public final void select(FunctionTable table, int index) {
        if (table != null) {
            rights = table;
            RecordTable records = new RecordTable();
            records.populate(table.metrics);
            rawStocks = records.entries;
        }
        if (allServers == null || allServers.length == 0) {
            return;
        }
        AddressEntry chosen = allServers[Math.max(0, Math.min(index, allServers.length - 1))];
        MobileTradeConfig.getTradeClient().settingsStore.quoteHost = chosen.host + ":" + chosen.port;
        packetWriter.setRoutes(allServers, buildLogin(), Math.max(0, Math.min(index, allServers.length - 1)));
    }

    /**
     * Connects to the quote server without the auth server. Null hosts use the last good login
     * reply kept in AuthInfoStore, else the server of the last good login (kept as host:port).
     */
    public final void connect(String[] hosts, String[] ports) {
        AddressEntry[] routes;
        byte[] lastGood = MobileTradeConfig.getTradeClient().authInfoStore.authInfo;
        if (hosts == null && lastGood != null) {
            // The last good login reply stands in for the auth server's: its token, quote servers and rights.
            Header2 header = new Header2();
            header.type = 1;
            try {
                onAuthPacket(lastGood, header);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        if (hosts == null) {
            String cached = MobileTradeConfig.getTradeClient().settingsStore.quoteHost;
            if (cached == null) {
                return;
            }
            int colon = cached.lastIndexOf(':');
            if (colon < 0) {
                return;
            }
            routes = new AddressEntry[1];
            routes[0] = new AddressEntry();
            routes[0].host = cached.substring(0, colon);
            routes[0].port = cached.substring(colon + 1);
            routes[0].url = "";
            routes[0].label = cached;
        } else {
            routes = new AddressEntry[hosts.length];
            for (int i = 0; i < hosts.length; i++) {
                routes[i] = new AddressEntry();
                routes[i].host = hosts[i];
                routes[i].port = ports[i];
                routes[i].url = "";
                routes[i].label = hosts[i];
            }
        }
        allServers = routes;
        packetWriter.setRoutes(routes, buildLogin(), 0);
    }

    /** Keeps the servers the quote connection falls back to when it reconnects. */
    public final void setServerList(AddressEntry[] servers) {
        if (servers == null) {
            return;
        }
        allServers = servers;
        String[] hosts = new String[servers.length];
        String[] ports = new String[servers.length];
        for (int i = 0; i < servers.length; i++) {
            hosts[i] = servers[i].host;
            ports[i] = servers[i].port;
        }
        packetWriter.updateServers(hosts, ports);
    }

    /** The quote login: command 100 carrying the auth token. */
    private OutgoingRequest buildLogin() {
        BlobPacket packet = new BlobPacket();
        packet.header = newFrame(CMD_LOGIN, (byte) 0);
        packet.body = utf8(token);
        packet.length = packet.body.length;
        setLengths(packet, packet.header);
        return packet;
    }

    /** Tells the login screen about a newer version; flag 2 forces the upgrade. */
    public final void requestVersion() {
        if ("2".equals(sessionToken) && !"".equals(upgradeUrl)) {
            ActivityDispatcher.setMessageText("您的版本过低，请升级到" + versionText + "版本！", 2);
        }
    }

    // ------------------------------------------------------------------ quote socket

    private Frame newFrame(int command, byte mode) {
        Frame frame = new Frame();
        frame.body.code = (short) command;
        frame.body.size = requestType;
        frame.body.kind = mode;
        frame.body.offset = 1;
        frame.body.limit = Defaults.serverTime;
        return frame;
    }

    /** Both frame lengths are 15 plus the payload: everything after the 11-byte preamble. */
    private static void setLengths(OutgoingRequest packet, Frame frame) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        packet.write(new DataOutputStream(bytes));
        frame.sequence = bytes.size() - 11;
        frame.timestamp = frame.sequence;
    }

    private boolean send(OutgoingRequest packet, Frame frame) {
        if (packetWriter == null || packetWriter.connection == null) {
            return false;
        }
        setLengths(packet, frame);
        // The list drops a page or snapshot reply that a newer list request has overtaken; other requests don't count.
        if (frame.body.code == CMD_PAGE || frame.body.code == CMD_SORTED_PAGE || frame.body.code == CMD_SNAPSHOT) {
            lastRequestType = frame.body.code;
        }
        // the traffic statistics (JQuoteGprs): bytes and packets sent
        MobileTradeConfig.getTradeClient().gprsStore.accumulate(frame.sequence + 11, 0, 1, 0, 0, false);
        return packetWriter.sendPacket(packet);
    }

    /** A text request: the fields as name/value pairs separated by \u0001, in UTF-16LE. */
    private boolean sendText(int command, String[] fields) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < fields.length; i++) {
            text.append(fields[i] == null ? "" : fields[i]).append('\u0001');
        }
        BlobPacket packet = new BlobPacket();
        packet.header = newFrame(command, (byte) 0);
        try {
            packet.body = text.toString().getBytes("UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            return false;
        }
        packet.length = packet.body.length;
        return send(packet, packet.header);
    }

    private static byte[] utf8(String s) {
        try {
            return (s == null ? "" : s).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new byte[0];
        }
    }

    /** Routes a quote frame by its command to the part that reads it. */
    public final void onPacket(byte[] data, Frame frame) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            switch (frame.body.code) {
            case CMD_LOGIN:
            case CMD_SCHEDULES:
                readSchedules(in, frame.body.code == CMD_LOGIN);
                break;
            case CMD_PAGE:
            case CMD_SORTED_PAGE:
                listHandler.handlePacket(in, frame);
                keepQuotes(listHandler.rowData);
                break;
            case CMD_SEARCH:
                readSearch(in);
                break;
            case CMD_BLOCKS:
                readBlocks(in);
                break;
            case CMD_WATCH_LIST:
                readWatchList(in);
                break;
            case CMD_KLINE:
            case CMD_CUSTOM_KLINE:
                klineHandler.onPacket(in, frame);
                break;
            case CMD_TICKS:
            case 251:
                tickHandler.loadData(in, frame);
                break;
            case CMD_TREND:
                trendHandler.onPacket(in, frame);
                break;
            case CMD_SNAPSHOT:
            case 250:
                keepQuotes(data, frame.body.code == 250);
                switch (requestType & 0xFF00) {
                case MODE_TREND:
                    trendHandler.onPacket(in, frame);
                    break;
                case MODE_KLINE:
                    klineHandler.onPacket(in, frame);
                    break;
                default:
                    listHandler.handlePacket(in, frame);
                    break;
                }
                // The trade screens read the fresh quote (order ticket, profit of the holdings).
                ActivityDispatcher.sendMessage(1096);
                break;
            case 1000:
            case CMD_NEWS:
            case CMD_CODE_NEWS:
            case 1150:
                newsHandler.parseResponse(in, frame);
                break;
            default:
                if (frame.body.code > CMD_CODE_NEWS) {
                    readText(frame.body.code, new TextTable(data));
                }
                break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            ActivityDispatcher.sendMessage(87);
        }
    }

    /** Reply 100/101: short n, n x TradeSchedule. The login reply also makes the session ready. */
    private void readSchedules(DataInputStream in, boolean login) throws IOException {
        int n = in.readShort();
        TradeSchedule[] pages = new TradeSchedule[n];
        for (int i = 0; i < n; i++) {
            pages[i] = new TradeSchedule();
            pages[i].read(in);
        }
        PageCache.getInstance().setPages(pages);
        PageCache.getInstance().initStamps();
        if (login) {
            boolean again = packetWriter.reconnecting;
            isReady = true;
            loginPending = again;
            isRefreshing = again;
            packetWriter.reconnecting = false;
            scheduleRefresh();
            if (again) {
                dispatchSelected();
            } else {
                reloadSelection(false);
            }
            ActivityDispatcher.sendMessage(36);
        }
    }

    // ------------------------------------------------------------------ market lists

    public static int isIndexKind(byte flags) {
        return flags == 0 ? 1 : 0;
    }

    /** 1 when the chart of this market kind tracks a settlement (average) line. */
    public static int displayMode(byte chartType) {
        return chartType == 0 ? 1 : 0;
    }

    /** The name of a market: its block name, else its entry of the market list. */
    public static String indexName(int market) {
        MarketSession s = instance;
        if (s == null) {
            return "";
        }
        java.util.Iterator lists = s.blockLists.values().iterator();
        while (lists.hasNext()) {
            ArrayList blocks = (ArrayList) lists.next();
            for (int i = 0; i < blocks.size(); i++) {
                RawBlock block = (RawBlock) blocks.get(i);
                if (block.id == market) {
                    return FormatUtils.bytesToSwappedString(block.key);
                }
            }
        }
        if (s.rawStocks != null) {
            for (int i = 0; i < s.rawStocks.length; i++) {
                if (s.rawStocks[i].recordId == market) {
                    return s.rawStocks[i].text;
                }
            }
        }
        return "";
    }

    /** Drops what the closed market screens cached. */
    public static void reset() {
        NewsPager.clearCache();
        if (instance != null) {
            instance.candidateList = null;
            instance.queryResults = null;
            instance.blockLists.clear();
        }
    }

    /** A market with its own trading schedule (not a list of the market menu). */
    public final boolean isTradableMarket(int market) {
        return hasStockType(market);
    }

    /** True while the quote server still lists a schedule for market (a stored start page). */
    public static boolean hasStockType(int market) {
        return PageCache.getInstance().findPage(market) != null;
    }

    /** The blocks of market index; asks the server for them the first time (null until they arrive). */
    public final ArrayList getRankingItems(int index) {
        // The code dialog's exchange buttons ask for 3000-3003, the exchanges in the order of the market list.
        if (index >= 3000) {
            index -= 3000;
            blocksAsked = index;
        }
        if (rawStocks == null || index < 0 || index >= rawStocks.length) {
            return null;
        }
        short market = rawStocks[index].recordId;
        ArrayList blocks = (ArrayList) blockLists.get(Integer.valueOf(market));
        if (blocks == null) {
            CountRecord request = new CountRecord();
            request.frame = newFrame(CMD_BLOCKS, (byte) 0);
            request.code = market;
            request.value = index;
            send(request, request.frame);
            return null;
        }
        return blocks;
    }

    /** Reply 55: short market, short n, n x (16 bytes UTF-16LE name, short id). */
    private void readBlocks(DataInputStream in) throws IOException {
        short market = in.readShort();
        int n = in.readShort();
        ArrayList blocks = new ArrayList();
        for (int i = 0; i < n; i++) {
            RawBlock block = new RawBlock();
            in.readFully(block.key);
            block.id = in.readShort();
            blocks.add(block);
        }
        blockLists.put(Integer.valueOf(market), blocks);
        if (com.lorsaren.market.JMarketView.instance != null) {
            // When the code dialog's exchange asked for them, its block buttons show them now.
            final com.lorsaren.market.JViewQuote view = com.lorsaren.market.JMarketView.instance.quoteView;
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    if (view.codeDialog != null && view.codeDialog.isShowing() && blocksAsked < rawStocks.length
                            && rawStocks[blocksAsked].recordId == market) {
                        com.lorsaren.market.JViewQuote.showBlockButtons(view, 3000 + blocksAsked, false);
                    }
                }
            });
        }
        if (market == currentMarket && (requestType & 0xFF00) == MODE_LIST && com.lorsaren.market.JMarketView.instance != null) {
            // The sub-blocks of the market on screen go under its title.
            final ArrayList shown = blocks;
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    com.lorsaren.market.JMarketView.instance.setRawBlocks(shown);
                }
            });
        }
        ActivityDispatcher.sendMessage(87);
        ActivityDispatcher.sendMessage(6);
    }

    /** Opens the block whose name bytes are given, in the market at index. */
    public final boolean applyCodes(int index, byte[] name) {
        ArrayList blocks = getRankingItems(index);
        if (blocks == null) {
            return false;
        }
        for (int i = 0; i < blocks.size(); i++) {
            RawBlock block = (RawBlock) blocks.get(i);
            if (java.util.Arrays.equals(block.key, name)) {
                listHandler.blockMode = true;
                listHandler.nameMode = true;
                currentMarket = block.id;
                marketId = block.id;
                currentCategory = 1;
                currentMarketName = FormatUtils.bytesToSwappedString(name);
                requestType = MODE_LIST;
                listHandler.pageIndex = 0;
                return sendStockOrder(marketId, currentCategory, 0, com.lorsaren.ScreenParams.landscapeCellCount);
            }
        }
        return false;
    }

    /**
     * Opens the market list at menu index; -2 is the main-contract list. Returns true when a page
     * request went out.
     */
    public final boolean changeCategory(int index) {
        selectedIndex = index;
        currentMarket = marketId;
        listHandler.packetKind = 1;
        if (index == -2) {
            currentCategory = 0;
            currentMarketName = "主力合约";
        } else if (!listHandler.blockMode && rawStocks != null && index >= 0 && index < rawStocks.length) {
            currentCategory = 0;
            currentMarketName = rawStocks[index].text;
        }
        return sendStockOrder(marketId, currentCategory, listHandler.pageIndex * com.lorsaren.ScreenParams.portraitCellCount,
                com.lorsaren.ScreenParams.landscapeCellCount);
    }

    /** Opens a start page stored as market id plus marketIndexBase. */
    public final void loadMarket(int page) {
        currentMarket = page - MobileTradeConfig.marketIndexBase;
        marketId = (short) currentMarket;
        currentCategory = 1;
        currentMarketName = indexName(currentMarket);
        selectedIndex = 0;
        // A market list as the other ways in open it: its index names the list's title.
        for (int i = 0; rawStocks != null && i < rawStocks.length; i++) {
            if (rawStocks[i].recordId == currentMarket) {
                selectedIndex = i;
            }
        }
        listHandler.packetKind = 1;
        sendStockOrder(marketId, currentCategory, 0, com.lorsaren.ScreenParams.landscapeCellCount);
    }

    /** Command 52: one page of a market category, in the server's order. */
    public final boolean sendStockOrder(short market, byte category, int start, int count) {
        ClusterRecord request = new ClusterRecord();
        request.frame = newFrame(CMD_PAGE, (byte) 0);
        request.status.header = new ItemRef();
        request.status.header.code = market;
        request.status.header.kind = category;
        request.status.widthTiles = (short) start;
        request.status.heightTiles = (short) count;
        return send(request, request.frame);
    }

    /** Command 53: one page of a market category sorted by a column. */
    public final boolean sendOrder(byte category, short market, byte sortKey, byte sortOrder, int start, int count) {
        ItemWrapper request = new ItemWrapper();
        request.frame = newFrame(CMD_SORTED_PAGE, (byte) 0);
        request.list = new ItemList();
        request.list.kind = sortKey;
        request.list.code = sortOrder;
        request.list.startTime = start;
        request.list.endTime = count;
        request.list.items = new ItemRef[] { new ItemRef() };
        request.list.items[0].code = market;
        request.list.items[0].kind = category;
        request.list.count = 1;
        sortMode = sortOrder;
        return send(request, request.frame);
    }

    /** Command 53 for the market shown now. */
    public final boolean sendTradeRequest(byte sortKey, byte sortOrder, int start, int count) {
        return sendOrder(currentCategory, marketId, sortKey, sortOrder, start, count);
    }

    /** The page the list shows now, in its sort. */
    public final boolean sendCurrentOrder() {
        int start = listHandler.pageIndex * com.lorsaren.ScreenParams.portraitCellCount + listHandler.pageOffset;
        if (listHandler.dirty) {
            return sendOrder(currentCategory, marketId, (byte) listHandler.sortKey, listHandler.sortOrder, start,
                    com.lorsaren.ScreenParams.landscapeCellCount);
        }
        return sendStockOrder(marketId, currentCategory, start, com.lorsaren.ScreenParams.landscapeCellCount);
    }

    /** Reloads the screen shown now. */
    public final void refreshList(boolean reset) {
        if (reset) {
            QuoteCache.instance.clearCode(selectedItem == null ? new SessionKey() : selectedItem.key);
        }
        switch (requestType & 0xFF00) {
        case MODE_WATCH:
            listHandler.loadPage(selfSelectList);
            break;
        case MODE_LIST:
            sendCurrentOrder();
            break;
        case MODE_TREND:
            retryRequest();
            break;
        case MODE_KLINE:
            ActivityDispatcher.sendMessage(96);
            break;
        case MODE_TICKS:
            sendRawOrder();
            break;
        default:
            ActivityDispatcher.sendMessage(87);
            break;
        }
    }

    public final void resetPaging() {
        listHandler.packetKind = 0;
        listHandler.pageIndex = 0;
        listHandler.pageOffset = 0;
        pageIndex = 0;
        listHandler.loadPage(selfSelectList);
    }

    // ------------------------------------------------------------------ selection

    /** Takes the stock the current screen points at as the selected one. */
    public final void refreshCurrent() {
        SlotRecord current = null;
        if (candidateList != null && candidateIndex >= 0 && candidateIndex < candidateList.length
                && (requestType & 0xFF00) != MODE_LIST && (requestType & 0xFF00) != MODE_WATCH) {
            current = candidateList[candidateIndex];
        } else if (listHandler != null && listHandler.quotes != null && listHandler.quotes.length > 0) {
            // Row 0 of the grid is the header, so grid row r shows quotes[r - 1].
            int row = Math.max(0, Math.min(listHandler.selectedRow - 1, listHandler.quotes.length - 1));
            current = listHandler.quotes[row];
        }
        if (current != null) {
            remember(current);
            if (selectedItem == null) {
                selectedItem = new SlotRecord();
            }
            selectedItem.copyFrom(current);
        }
    }

    public final SlotRecord getCurrentStock() {
        return selectedStock != null ? selectedStock : selectedItem;
    }

    public final String getSelectedCode() {
        SlotRecord stock = getCurrentStock();
        return stock == null ? "" : FormatUtils.bytesToString(stock.key.payload).trim();
    }

    public final String getSelectedName() {
        SlotRecord stock = getCurrentStock();
        return stock == null ? "" : FormatUtils.bytesToSwappedString(stock.data).trim();
    }

    /** The category of the current stock's market. */
    public final int getStockKind() {
        SlotRecord stock = getCurrentStock();
        if (stock == null) {
            return 0;
        }
        TradeSchedule page = PageCache.getInstance().findPage(stock.key.code);
        return page == null ? 0 : page.kind;
    }

    /** Points the candidate index and the pager's page at the selected stock. */
    public final void resetSelection() {
        candidateIndex = 0;
        if (candidateList != null && selectedItem != null) {
            for (int i = 0; i < candidateList.length; i++) {
                if (candidateList[i].key.matches(selectedItem.key)) {
                    candidateIndex = i;
                    break;
                }
            }
        }
        pageView.pageInfo.currentPage = candidateIndex + 1;
    }

    /** Selects candidate index and opens its trend chart. */
    public final void selectIndex(int index) {
        if (candidateList == null || index < 0 || index >= candidateList.length) {
            return;
        }
        candidateIndex = index;
        if (selectedItem == null) {
            selectedItem = new SlotRecord();
        }
        selectedItem.copyFrom(candidateList[index]);
        selectedStock = null;
        requestType = MODE_TREND;
        retryRequest();
    }

    /**
     * Loads the K-line chart of period for the selected stock (refreshCurrent picks it); the bars
     * of the previous period are dropped so that a cache miss asks for the new ones.
     */
    public final boolean switchMarket(int period) {
        if (selectedItem == null) {
            return false;
        }
        klineHandler.load(period, true);
        return true;
    }

    /**
     * Loads the trend chart of the selected stock: the cached minutes and what came after them,
     * or the whole session (command 152, minutes minStart..maxEnd) when nothing is cached.
     */
    public final void retryRequest() {
        currentQuery = null;
        trendHandler.reinit();
        if (selectedItem == null || trendHandler.rule == null) {
            return;
        }
        trendHandler.applyRecord(selectedItem);
        if (trendHandler.entryCount == 0) {
            sendQuoteDetail(selectedItem, trendHandler.minStart, trendHandler.maxEnd, 0);
        }
    }

    public final void moveUp() {
        step(-1);
    }

    public final void moveDown() {
        step(1);
    }

    /** Moves the watch-list entry of the selected row one place (delta -1 up, 1 down) and keeps the new order. */
    private void step(int delta) {
        int from = listHandler.pageIndex * com.lorsaren.ScreenParams.portraitCellCount + listHandler.pageOffset
                + listHandler.selectedRow - 1;
        int to = from + delta;
        if ((requestType & 0xFF00) != MODE_WATCH || from < 0 || to < 0 || to >= selfSelectList.size()) {
            ActivityDispatcher.sendMessage(87);
            return;
        }
        Object moved = selfSelectList.elementAt(from);
        selfSelectList.setElementAt(selfSelectList.elementAt(to), from);
        selfSelectList.setElementAt(moved, to);
        if (listHandler.selectedRow + delta >= 1 && listHandler.selectedRow + delta < listHandler.rowsPerPage) {
            listHandler.selectedRow += delta;
        }
        saveSelfSelect(true);
        listHandler.loadPage(selfSelectList);
    }

    /** Command 151 for the selected stock: the tick table. */
    public final boolean sendRawOrder() {
        SlotRecord stock = getCurrentStock();
        if (stock == null) {
            return false;
        }
        // The tick screen names the stock it shows from selectedStock.
        selectedStock = stock;
        tickHandler.setQuery(stock);
        WrappedRecord request = new WrappedRecord();
        request.frame = newFrame(CMD_TICKS, (byte) 0);
        request.flags = new FlagRecord();
        request.flags.key = stock.key;
        request.flags.startTime = 0;
        request.flags.endTime = Defaults.serverTime;
        return send(request, request.frame);
    }

    // ------------------------------------------------------------------ snapshots and charts

    /** Command 153: snapshots of the keys, which also subscribes them to pushes. */
    public final boolean sendSelectionList(SessionKey[] keys, int mode) {
        return sendKeys(keys, mode, requestType);
    }

    private boolean sendKeys(SessionKey[] keys, int mode, int screen) {
        if (keys == null) {
            return false;
        }
        ListWrapper request = new ListWrapper();
        request.frame = newFrame(CMD_SNAPSHOT, (byte) 0);
        request.frame.body.size = screen;
        request.header.first = 1;
        request.header.second = (byte) mode;
        request.keys = keys;
        cachedQuotes = keys;
        isSubscribed = keys.length > 0;
        return send(request, request.frame);
    }

    public final boolean sendBatch(SessionKey[] keys, int mode) {
        return sendSelectionList(keys, mode);
    }

    /**
     * A list's subscription after its snapshot: the frame names no screen, so that the list does not read the reply
     * as its page again (and subscribe again, without end).
     */
    public final boolean sendStockList(SessionKey[] keys) {
        return sendKeys(keys, 1, 0);
    }

    /** Subscribes the one stock given; null ends every subscription. */
    public final boolean sendSingle(SlotRecord stock) {
        return sendSelectionList(stock == null ? new SessionKey[0] : new SessionKey[] { stock.key }, 1);
    }

    public final boolean sendSelected() {
        return selectedItem != null && sendSingle(selectedItem);
    }

    /** Polls the snapshot of what the screen shows (when pushes are not trusted). */
    public final void dispatchSelected() {
        if (!isReady) {
            return;
        }
        switch (requestType & 0xFF00) {
        case MODE_WATCH:
        case MODE_LIST:
            if (listHandler.quotes != null) {
                listHandler.refreshBlocks();
            }
            break;
        case MODE_TREND:
        case MODE_KLINE:
            sendSelected();
            break;
        default:
            if (cachedQuotes != null) {
                sendSelectionList(cachedQuotes, 1);
            }
            break;
        }
    }

    public final void checkPending() {
        requestCount++;
    }

    /** Command 152: minute chart of a stock from minute "from" to "to" (or a count). */
    public final boolean sendQuoteDetail(SlotRecord stock, int from, int to, int rangeMode) {
        CompositeRecord request = new CompositeRecord();
        request.frame = newFrame(CMD_TREND, (byte) 0);
        request.header.key.copyFrom(stock.key);
        request.header.kind = (byte) rangeMode;
        request.header.count = (short) from;
        request.header.size = (short) to;
        request.header.value = Defaults.serverTime;
        // The reply is read against the range asked for, and it is today's (live) session.
        trendHandler.setConfig(request.header);
        hasPermission = true;
        return send(request, request.frame);
    }

    /** Command 150: K-line bars of a period before (dir 2) or after (dir 0) a time. */
    public final boolean sendKlineQuery(int period, int dir, int time, int now, int mode) {
        SlotRecord stock = getCurrentStock();
        if (stock == null) {
            return false;
        }
        LinkRecord request = new LinkRecord();
        request.frame = newFrame(CMD_KLINE, (byte) mode);
        request.key = stock.key;
        request.kind = (byte) (period & 0xFF);
        request.index = KLINE_PAGE;
        request.level = (byte) dir;
        request.mode = (byte) mode;
        request.startTime = time;
        request.endTime = now;
        return send(request, request.frame);
    }

    /** Command 156: K-line bars of N minutes (unit 1) or N days (unit 0). */
    public final boolean sendStockQuery(int unit, int n, int dir, int time, int now, int mode) {
        SlotRecord stock = getCurrentStock();
        if (stock == null) {
            return false;
        }
        LinkRecord request = new LinkRecord();
        request.frame = newFrame(CMD_CUSTOM_KLINE, (byte) mode);
        request.key = stock.key;
        request.flags = (byte) unit;
        request.index = (short) n;
        request.level = (byte) dir;
        request.mode = (byte) mode;
        request.startTime = time;
        request.endTime = now;
        return send(request, request.frame);
    }

    /** N of the N-minute or N-day K-line the user set. */
    public final int getCustomPeriod() {
        return MobileTradeConfig.getTradeClient().minutesDaysStore.lastMinutesDays;
    }

    // ------------------------------------------------------------------ code search, watch list

    /** Command 54: the stocks whose code or name starts with the text. */
    public final void searchCode(String code) {
        lastQuery = code;
        BlobPacket request = new BlobPacket();
        request.header = newFrame(CMD_SEARCH, (byte) 0);
        request.body = utf8(code);
        request.length = request.body.length;
        if (send(request, request.header)) {
            ActivityDispatcher.sendMessage(86);
        }
    }

    /** Reply 54: short n, n x SlotRecord. One hit opens it; more show a choice. */
    private void readSearch(DataInputStream in) throws IOException {
        int n = in.readShort();
        SlotRecord[] results = new SlotRecord[n];
        for (int i = 0; i < n; i++) {
            results[i] = new SlotRecord();
            results[i].read(in);
            remember(results[i]);
        }
        queryResults = results;
        if (n > 0) {
            // Answered: the code dialog, kept open by its query button, closes.
            ActivityDispatcher.sendMessage(881);
        }
        if (n == 0) {
            ActivityDispatcher.setPendingContent("没有找到" + lastQuery + "！");
            ActivityDispatcher.sendMessage(87);
        } else if (n == 1) {
            ActivityDispatcher.sendMessage(83);
        } else {
            ActivityDispatcher.sendMessage(84);
        }
    }

    public final String[] getCodeNames() {
        if (queryResults == null) {
            return new String[0];
        }
        String[] names = new String[queryResults.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = FormatUtils.bytesToString(queryResults[i].key.payload).trim() + " "
                    + FormatUtils.bytesToSwappedString(queryResults[i].data).trim();
        }
        return names;
    }

    public final boolean containsSelected() {
        // The row the list selects now (the key that moved it sends 24, whose add/cut icon asks here).
        refreshCurrent();
        SlotRecord stock = getCurrentStock();
        if (stock == null) {
            return false;
        }
        for (int i = 0; i < selfSelectList.size(); i++) {
            if (((SlotRecord) selfSelectList.elementAt(i)).key.matches(stock.key)) {
                return true;
            }
        }
        return false;
    }

    /** Adds the current stock to the watch list, or takes it out when it is there. */
    public final void addSelected() {
        refreshCurrent();
        SlotRecord stock = getCurrentStock();
        if (stock == null) {
            ActivityDispatcher.setPendingContent("当前没有商品！");
            return;
        }
        if (containsSelected()) {
            for (int i = 0; i < selfSelectList.size(); i++) {
                if (((SlotRecord) selfSelectList.elementAt(i)).key.matches(stock.key)) {
                    selfSelectList.removeElementAt(i);
                    break;
                }
            }
            ActivityDispatcher.setMessageText("已从自选中删除！", 868);
        } else {
            SlotRecord copy = new SlotRecord();
            copy.copyFrom(stock);
            selfSelectList.addElement(copy);
            ActivityDispatcher.setPendingContent("已加入自选！");
            ActivityDispatcher.sendMessage(869);
        }
        saveSelfSelect(true);
        ActivityDispatcher.sendMessage(24);
    }

    /**
     * Stores the watch list here (SlotRecords in the selection store) and, when the user keeps it
     * on the server (setting 0), also sends it there.
     */
    public final void saveSelfSelect(boolean upload) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int i = 0; i < selfSelectList.size(); i++) {
            ((SlotRecord) selfSelectList.elementAt(i)).write(out);
        }
        MobileTradeConfig.getTradeClient().selectionStore.saveSelection(bytes.toByteArray(), selfSelectList.size());
        if (upload && MobileTradeConfig.getTradeClient().settingsStore.saveSelClient == 0) {
            BlobPacket request = new BlobPacket();
            request.header = newFrame(CMD_WATCH_LIST, (byte) 1);
            request.body = bytes.toByteArray();
            request.length = request.body.length;
            send(request, request.header);
        }
        selectionChanged = false;
    }

    public final void storeSelection(boolean upload) {
        saveSelfSelect(upload || selectionChanged);
    }

    /**
     * Loads the watch list: from the server when it keeps it (setting 0), else from the store.
     * With show set the watch list page is requested again.
     */
    public final void reloadSelection(boolean show) {
        if (!show && MobileTradeConfig.getTradeClient().settingsStore.saveSelClient == 0) {
            BlobPacket request = new BlobPacket();
            request.header = newFrame(CMD_WATCH_LIST, (byte) 0);
            request.body = new byte[0];
            send(request, request.header);
            return;
        }
        byte[] stored = MobileTradeConfig.getTradeClient().selectionStore.loadSelection();
        int count = MobileTradeConfig.getTradeClient().selectionStore.stockLen;
        fillWatchList(new DataInputStream(new ByteArrayInputStream(stored)), count);
        if (show && (requestType & 0xFF00) == MODE_WATCH) {
            listHandler.loadPage(selfSelectList);
        }
    }

    /** Reply 56: short n, n x SlotRecord. */
    private void readWatchList(DataInputStream in) throws IOException {
        int n = in.readShort();
        fillWatchList(in, n);
        saveSelfSelect(false);
    }

    private void fillWatchList(DataInputStream in, int count) {
        selfSelectList.removeAllElements();
        for (int i = 0; i < count; i++) {
            SlotRecord record = new SlotRecord();
            record.read(in);
            remember(record);
            selfSelectList.addElement(record);
        }
    }

    // ------------------------------------------------------------------ timers and state

    /** Starts the polling, market sync and cleanup jobs. */
    public final void scheduleRefresh() {
        int seconds = MobileTradeConfig.heartbeatSeconds > 0 ? MobileTradeConfig.heartbeatSeconds : 5;
        timer.start(seconds * 1000L);
    }

    /** Stops the periodic jobs (the quote link is down). */
    public final void cancelRefresh() {
        timer.stop();
    }

    /** Asks again for the market schedules, which a new trading day changes. */
    public final void syncMarketInfo() {
        BlobPacket request = new BlobPacket();
        request.header = newFrame(CMD_SCHEDULES, (byte) 0);
        request.body = utf8(token);
        request.length = request.body.length;
        send(request, request.header);
    }

    /** Drops cached trends of past sessions and the news cache. */
    public final void cleanupCache() {
        trendHandler.purgeExpired();
        NewsPager.clearCache();
    }

    /** True when this app's process is the foreground one. */
    public final boolean isAppForeground() {
        if (main == null) {
            return false;
        }
        android.app.ActivityManager manager = (android.app.ActivityManager) main
                .getSystemService(android.content.Context.ACTIVITY_SERVICE);
        List processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (int i = 0; i < processes.size(); i++) {
            android.app.ActivityManager.RunningAppProcessInfo process =
                    (android.app.ActivityManager.RunningAppProcessInfo) processes.get(i);
            if (process.processName.equals(main.getApplicationInfo().processName)) {
                return process.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** After the trade screens: ends the order ticket subscription and polls the screen again. */
    public final void resetState() {
        isSubscribed = false;
        requestCount = 0;
        selectedStock = null;
        dispatchSelected();
    }

    /** Back from an order: wakes a paused quote connection and reloads the screen. */
    public final void refresh() {
        packetWriter.unlock();
        refreshList(false);
    }

    /** The order ticket's view of the current quote. */
    public final OrderInfo buildQuoteView() {
        OrderInfo info = new OrderInfo();
        SlotRecord stock = getCurrentStock();
        if (stock == null) {
            return info;
        }
        info.code = FormatUtils.bytesToString(stock.key.payload).trim();
        info.contract = info.code;
        info.name = FormatUtils.bytesToSwappedString(stock.data).trim();
        info.exchange = String.valueOf(stock.key.code);
        SpriteState q = QuoteCache.instance.getQuoteData(stock.key);
        if (q != null) {
            int digits = stock.kind;
            info.latestPrice = FormatUtils.formatDecimal(q.posX, digits);
            info.preClose = FormatUtils.formatDecimal(q.alpha, digits);
            info.holding = String.valueOf(q.timeStamp);
            info.volume = String.valueOf(q.duration);
            // 涨跌 and 涨幅% as the market list shows them: against alpha (index markets: offsetX), the other where it is 0
            TradeSchedule page = PageCache.getInstance().findPage(stock.key.code);
            boolean index = page != null && isIndexKind(page.flags) == 1;
            float base = index ? q.offsetX : q.alpha;
            if (base == 0.0F) {
                base = index ? q.alpha : q.offsetX;
            }
            float change = q.posX - base;
            boolean none = change == 0.0F || base == 0.0F || q.posX == 0.0F;
            info.priceChange = none ? "-" : FormatUtils.formatDecimal(change, digits);
            info.changePercent = none ? "-" : FormatUtils.formatDecimal(change / base * 100.0F, 2);
            if (q.startTrack != null && q.startTrack.length > 0) {
                info.buyPrice = FormatUtils.formatDecimal(q.startTrack[0].price, digits);
            }
            if (q.endTrack != null && q.endTrack.length > 0) {
                info.sellPrice = FormatUtils.formatDecimal(q.endTrack[0].price, digits);
            }
        }
        return info;
    }

    /** Keeps quotes in QuoteCache, where buildQuoteView reads the quote of the contract it names. */
    private void keepQuotes(SpriteState[] quotes) {
        for (int i = 0; quotes != null && i < quotes.length; i++) {
            QuoteCache.instance.putQuoteData(quotes[i].transform, quotes[i]);
        }
    }

    /**
     * Keeps the quotes of a snapshot (153), or applies a push (250) to the kept one, whichever screen reads the
     * frame: the trade screens name contracts that the screen in front does not show.
     */
    private void keepQuotes(byte[] data, boolean push) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            // a snapshot starts with ByteRecord(format, mode)
            int format = push ? 0 : in.readShort() >> 8;
            while (in.available() > 0) {
                if (push) {
                    Instrument update = new Instrument();
                    update.read(in);
                    SpriteState kept = QuoteCache.instance.getQuoteData(update.header);
                    if (kept != null) {
                        kept.applyDelta(update);
                    }
                } else {
                    com.b.c.model.RecordLoader record = new com.b.c.model.RecordLoader();
                    if (!record.loadRecord(in, format, new SlotRecord())) {
                        break;
                    }
                    SpriteState quote = new SpriteState();
                    quote.applyState(record);
                    QuoteCache.instance.putQuoteData(quote.transform, quote);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Loads what the home screen needs: the watch list. */
    public final void requestData() {
        reloadSelection(false);
        if (!isReady && packetWriter.connection == null && allServers != null) {
            packetWriter.startRefresh();
        }
    }

    /** Shows indicator id under the K-line. */
    public final void selectIndicator(int id) {
        klineHandler.switchIndicator(id);
        ActivityDispatcher.sendMessage(6);
    }

    private void remember(SlotRecord record) {
        String code = FormatUtils.bytesToString(record.key.payload).trim();
        if (!"".equals(code)) {
            SlotRecord copy = new SlotRecord();
            copy.copyFrom(record);
            contractMap.put(code, copy.key);
            contractMap.put(code.toLowerCase(), copy.key);
            stocksByCode.put(code.toLowerCase(), copy);
        }
    }

    private final HashMap stocksByCode = new HashMap();

    /** The order ticket trades contract: its quote becomes currentQuote and is asked for. */
    public final void selectContract(String contract, boolean resetPosition) {
        SlotRecord stock = contract == null ? null : (SlotRecord) stocksByCode.get(contract.trim().toLowerCase());
        currentQuote.stock = stock;
        if (stock != null) {
            if (resetPosition) {
                selectedStock = stock;
            }
            sendSingle(stock);
        }
    }

    /** Subscribes the contracts held (null: the ones of the last call) for the profit column. */
    public final void resetContracts(String[] codes, boolean subscribe) {
        if (codes != null) {
            holdContracts = codes;
        }
        if (!subscribe || holdContracts == null) {
            return;
        }
        ArrayList keys = new ArrayList();
        for (int i = 0; i < holdContracts.length; i++) {
            SessionKey key = (SessionKey) contractMap.get(holdContracts[i].trim().toLowerCase());
            if (key != null) {
                keys.add(key);
            }
        }
        sendSelectionList((SessionKey[]) keys.toArray(new SessionKey[keys.size()]), 1);
    }

    /**
     * The latest quote of each held contract, in holdContracts order, for the positions' profit
     * column (TradeHandler.updateProfitColors reads floatC); price 0 where none is known yet.
     */
    public final Instrument[] getHoldQuotes() {
        if (holdContracts == null) {
            return null;
        }
        Instrument[] ticks = new Instrument[holdContracts.length];
        for (int i = 0; i < ticks.length; i++) {
            ticks[i] = new Instrument();
            SpriteState quote = QuoteCache.instance.getQuoteData((SessionKey) contractMap.get(holdContracts[i].trim().toLowerCase()));
            if (quote != null) {
                ticks[i].floatC = quote.posX;
            }
        }
        return ticks;
    }

    /** The contract size (volume unit) of a market's contracts. */
    public final int getMultiplier(String contract, short market) {
        TradeSchedule page = PageCache.getInstance().findPage(market);
        return page == null ? 0 : page.lastSlot;
    }

    // ------------------------------------------------------------------ news, F10, push token

    /**
     * Opens the news root. Not from the cache: it holds only pages of article titles, and the news screen that
     * loadInfo would hand it to does not exist yet when this runs.
     */
    public final void requestHoldings() {
        sendTickRequest(false, 0, 0, 20);
    }

    /** Command 1001: news level or article infoIndex from begin; second asks for the article. */
    public final boolean sendTickRequest(boolean second, int infoIndex, int begin, int size) {
        IndexTable request = new IndexTable();
        request.frame = newFrame(CMD_NEWS, (byte) 0);
        request.code = (short) CMD_NEWS;
        request.values[0] = infoIndex;
        request.values[1] = begin;
        request.values[2] = size;
        request.values[3] = second ? 1 : 0;
        return send(request, request.frame);
    }

    /** Command 1002: the latest headline of a stock. */
    public final boolean sendDetailQuery(String market, String symbol, String code, String extra) {
        return sendText(CMD_CODE_NEWS, new String[] { "Market", market, "Symbol", symbol, "Code", code, "Extra", extra });
    }

    /** Command 1003: the F10 pages of a stock. */
    public final boolean sendInfoQuery(int type, String function, int count, String code, String name) {
        currentContent = "";
        return sendText(CMD_F10, new String[] { "ReqType", String.valueOf(type), "FuncNo", function, "Count",
                String.valueOf(count), "Code", code, "Name", name });
    }

    public final void clearPushMessage() {
        pushType = "";
        currentContent = "";
    }

    /** Command 1008: the device id the push server sends to. */
    public final boolean sendDeviceToken(String deviceId) {
        return sendText(CMD_DEVICE_TOKEN, new String[] { "DeviceId", deviceId, "User", clientKey });
    }

    // ------------------------------------------------------------------ message centre

    /** The read message ids kept from the last run. */
    public final void loadHotList() {
        int[] ids = MobileTradeConfig.getTradeClient().infoStateStore.readIds;
        if (ids == null) {
            return;
        }
        for (int i = 0; i < ids.length; i++) {
            Integer id = Integer.valueOf(ids[i]);
            if (!pendingIds.contains(id)) {
                pendingIds.add(id);
            }
        }
    }

    /** Command 1004: the message types (the tabs). */
    public final boolean requestAlerts() {
        return sendText(CMD_MESSAGE_TYPES, new String[] { "User", clientKey });
    }

    /** Command 1005: a page of messages of a type, older (dir 1) or newer (dir 0) than lastId. */
    public final boolean requestList(String type, String lastId, String dir, String count) {
        listKey = type;
        return sendText(CMD_MESSAGE_LIST, new String[] { "Type", type, "LastId", lastId, "Dir", dir, "Count", count,
                "User", clientKey });
    }

    /** The first page of the push type (or the first tab). */
    public final boolean requestMessages() {
        String type = pushType;
        if ("".equals(type) && messageMap != null && !messageMap.isEmpty()) {
            type = (String) messageMap.keySet().iterator().next();
        }
        return requestList(type, "0", "1", String.valueOf(pageSize > 0 ? pageSize : 20));
    }

    /** Command 1007: reports the messages read here, then asks for the list. */
    public final boolean sendMessageAck(String type, String lastId, String dir, String count) {
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < pendingIds.size(); i++) {
            if (i > 0) {
                ids.append(',');
            }
            ids.append(pendingIds.get(i));
        }
        sendText(CMD_MESSAGE_READ, new String[] { "Ids", ids.toString(), "User", clientKey });
        return requestList(type, lastId, dir, count);
    }

    public final boolean isCached(String type) {
        return messageCache.containsKey(type);
    }

    /** Shows the messages of a type already loaded. */
    public final void loadMessages(String type) {
        ArrayList cached = (ArrayList) messageCache.get(type);
        if (cached != null) {
            messageList = cached;
            loadedList = cached;
        }
    }

    /** Command 1006: the text of message id. */
    public final boolean sendInfoRequest(String id) {
        return sendText(CMD_MESSAGE_DETAIL, new String[] { "InfoId", id, "User", clientKey });
    }

    public final boolean requestDetail(int position) {
        if (position < 0 || position >= messageList.size()) {
            return false;
        }
        return sendInfoRequest(((LabelSet) messageList.get(position)).name);
    }

    public final void setCurrentTitle(String title) {
        infoBody = title;
    }

    public final ArrayList getPushList() {
        return pushAlerts;
    }

    public final ArrayList getAlertList() {
        return alertOrders;
    }

    public final void clearLists() {
        pushAlerts.clear();
        alertOrders.clear();
    }

    // ------------------------------------------------------------------ price warnings

    /** Command 1009: the warnings (mode 1) or the warning history (mode 2). */
    public final boolean sendSortRequest(int mode) {
        return sendText(CMD_WARNING_LIST, new String[] { "Mode", String.valueOf(mode), "User", clientKey });
    }

    /** Command 1010: deletes count warnings by id (mode 1), or clears the history (mode 2). */
    public final boolean sendDeleteWarnings(int mode, int count, int[] ids) {
        StringBuffer list = new StringBuffer();
        for (int i = 0; i < count && ids != null && i < ids.length; i++) {
            if (i > 0) {
                list.append(',');
            }
            list.append(ids[i]);
        }
        return sendText(CMD_WARNING_DELETE, new String[] { "Mode", String.valueOf(mode), "Ids", list.toString(),
                "User", clientKey });
    }

    public static AddWarningRequest createAddRequest(String market, byte[] code, String priceUpper, String priceLower,
            String rise, String volumeUpper, String holdUpper, String fall, String userId, String validDays, int mask) {
        AddWarningRequest request = new AddWarningRequest();
        request.fill(instance == null ? 0 : instance.requestType, market, code, priceUpper, priceLower, rise,
                volumeUpper, holdUpper, fall, userId, validDays, mask);
        return request;
    }

    public static ModifyWarningRequest createModifyRequest(int id, String market, byte[] code, String priceUpper,
            String priceLower, String rise, String volumeUpper, String holdUpper, String fall, String userId,
            String validDays, int mask) {
        ModifyWarningRequest request = new ModifyWarningRequest();
        request.id = id;
        request.fill(instance == null ? 0 : instance.requestType, market, code, priceUpper, priceLower, rise,
                volumeUpper, holdUpper, fall, userId, validDays, mask);
        return request;
    }

    // ------------------------------------------------------------------ text replies

    /**
     * A text reply (UTF-16LE, fields ended by \u0001): H, N, C, H header names, C column names,
     * H header values, N x C row values. "Rc" in the header, when not 0, makes "Msg" a notice.
     */
    static final class TextTable {
        String[] headerNames = new String[0];
        String[] headerValues = new String[0];
        String[] columns = new String[0];
        String[][] rows = new String[0][];

        TextTable(byte[] data) {
            String text = FormatUtils.bytesToSwappedString(data);
            String[] f = text.split("\u0001", -1);
            try {
                int h = Integer.parseInt(f[0].trim());
                int n = Integer.parseInt(f[1].trim());
                int c = Integer.parseInt(f[2].trim());
                headerNames = new String[h];
                headerValues = new String[h];
                columns = new String[c];
                System.arraycopy(f, 3, headerNames, 0, h);
                System.arraycopy(f, 3 + h, columns, 0, c);
                System.arraycopy(f, 3 + h + c, headerValues, 0, h);
                rows = new String[n][c];
                for (int i = 0; i < n; i++) {
                    System.arraycopy(f, 3 + 2 * h + c + i * c, rows[i], 0, c);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        String header(String name) {
            for (int i = 0; i < headerNames.length; i++) {
                if (headerNames[i].equals(name)) {
                    return headerValues[i];
                }
            }
            return "";
        }

        String cell(int row, String name) {
            for (int i = 0; i < columns.length; i++) {
                if (columns[i].equals(name)) {
                    return rows[row][i];
                }
            }
            return "";
        }
    }

    private void readText(int command, TextTable table) {
        String rc = table.header("Rc");
        if (!"".equals(rc) && !"0".equals(rc)) {
            ActivityDispatcher.setMessageText(table.header("Msg"), 4);
            ActivityDispatcher.sendMessage(87);
            return;
        }
        switch (command) {
        case CMD_F10:
            StringBuffer text = new StringBuffer();
            for (int i = 0; i < table.rows.length; i++) {
                text.append(table.cell(i, "Content")).append('\n');
            }
            currentContent = text.toString();
            ActivityDispatcher.setMessageText(currentContent, 480);
            break;
        case CMD_MESSAGE_TYPES:
            LinkedHashMap types = new LinkedHashMap();
            for (int i = 0; i < table.rows.length; i++) {
                types.put(table.cell(i, "Type"), table.cell(i, "Name"));
            }
            messageMap = types;
            ActivityDispatcher.sendMessage(1157);
            break;
        case CMD_MESSAGE_LIST:
            readMessageList(table);
            break;
        case CMD_MESSAGE_DETAIL:
            lastInfoId = table.header("InfoId");
            infoBody = table.header("Title");
            infoTitle = table.header("Time");
            infoTime = table.header("Content");
            ActivityDispatcher.sendMessage(873);
            break;
        case CMD_WARNING_LIST:
            if (JQuoteEWS.instance != null) {
                if ("2".equals(table.header("Mode"))) {
                    JQuoteEWS.instance.setHistoryData(table.rows);
                } else {
                    JQuoteEWS.instance.setWarningData(table.rows);
                }
            }
            ActivityDispatcher.sendMessage(87);
            break;
        case CMD_WARNING_DELETE:
            ActivityDispatcher.sendMessage(1152);
            break;
        case CMD_WARNING_ADD:
        case CMD_WARNING_MODIFY:
            ActivityDispatcher.sendMessage(1156);
            ActivityDispatcher.sendMessage(87);
            break;
        case CMD_KICKED:
            ActivityDispatcher.sendMessage(80);
            break;
        default:
            ActivityDispatcher.sendMessage(87);
            break;
        }
    }

    /** Reply 1005: header Type, TotalCount, Dir; rows InfoId, Time, Title. */
    private void readMessageList(final TextTable table) {
        // The list behind the centre's adapter changes on the main thread only, where 872 tells the list view.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                showMessageList(table);
            }
        });
    }

    private void showMessageList(TextTable table) {
        String type = table.header("Type");
        if ("".equals(type)) {
            type = listKey;
        }
        ArrayList list = (ArrayList) messageCache.get(type);
        if (list == null) {
            list = new ArrayList();
            messageCache.put(type, list);
        }
        HashSet known = new HashSet();
        for (int i = 0; i < list.size(); i++) {
            known.add(((LabelSet) list.get(i)).name);
        }
        ArrayList page = new ArrayList();
        for (int i = 0; i < table.rows.length; i++) {
            // A page asked for twice (the tab's first check and the type list both ask for the first page) adds its messages once.
            if (!known.add(table.cell(i, "InfoId"))) {
                continue;
            }
            LabelSet item = new LabelSet();
            item.name = table.cell(i, "InfoId");
            item.path = table.cell(i, "Time");
            item.title = table.cell(i, "Title");
            page.add(item);
        }
        if ("0".equals(table.header("Dir"))) {
            list.addAll(0, page);
        } else {
            list.addAll(page);
        }
        try {
            totalCount = Integer.parseInt(table.header("TotalCount"));
        } catch (NumberFormatException e) {
            totalCount = list.size();
        }
        lastMessageId = totalCount;
        messageList = list;
        loadedList = list;
        ActivityDispatcher.sendMessage(872);
    }
}
