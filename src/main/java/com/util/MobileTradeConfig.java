/*
 * Holds the process-wide settings object and the mutable static fields that screens and
 * connections read and write to share state. setAppContext must run before the settings can load
 * or save: it builds an AppPreferences bound to the application context, while getTradeClient only
 * creates a defaults-only instance when none exists yet. Every field is public, static and
 * unsynchronized, so any thread may change it and the last write wins. The remaining methods
 * return fixed user-facing texts, some with caller values inserted.
 */
package com.util;

import android.content.Context;

import com.melvirex.chart.AppPreferences;

import java.util.ArrayList;

/**
 * The process-wide settings: the AppPreferences singleton and the globals that the screens and
 * connections share. Several names do not tell what they hold; the comments say it.
 */
public final class MobileTradeConfig {

	/**
	 * Replaced by setAppContext whenever a different application context arrives; otherwise
	 * created lazily by getTradeClient.
	 */
	private static AppPreferences tradeClient = null;
	/**
	 * The context tradeClient was built with; it stays null until setAppContext runs, which lets
	 * that method tell a defaults-only instance from a loaded one.
	 */
	private static Context appContext = null;

	/** Id of the screen in front (each activity writes its own number in onCreate). */
	public static int selectedIndex = 0;
	/** Trade setting 风险提示 (prefs trade129/ShowRisk). */
	public static int showRisk = 0;
	/** Trade setting 结算单 (prefs trade129/SettleInfo); 0 makes the trade login query the settlement bill. */
	public static int settleInfo = 1;
	/** Offset added to a market id when it is stored as start page or start block. */
	public static int marketIndexBase = 1000;
	/** Push heartbeat period in seconds. */
	public static int pushHeartbeatSeconds = 60;
	/** Last connection failure: 0 auth, 1 quote, 2 trade. */
	public static int errorCode = 0;
	/** Quote heartbeat in seconds (loaded from market129/HttpTimer). */
	public static int heartbeatSeconds = 30;
	/** 0 while the auth reply has not given the user any rights. */
	public static int connectionState = 0;
	/** Counts quote (re)connect rounds. */
	public static int loginStep = 0;
	/**
	 * A short, so counting past 32767 wraps to -32768.
	 */
	public static short messageSeq = 0;

	/** Auth server IPs (ipport getId); authHosts, authPorts and authNames are read together. */
	public static String[] authHosts = null;
	/** Auth server ports (ipport getHost). */
	public static String[] authPorts = null;
	/** Auth server names (ipport getPort). */
	public static String[] authNames = null;
	/** The smart-DNS fallback (ipport kind 4): IPs, ports and names. */
	public static String[] dnsHosts = null;
	public static String[] dnsPorts = null;
	public static String[] dnsNames = null;
	/** The url of each quote route. */
	public static String[] quoteRouteUrls = null;

	/** Default kline periods and shifts used when klineShiftEnabled is set. */
	public static int[] defaultKlinePeriods = { 5, 10, 20 };
	/**
	 * Six zeros until something assigns shifts, while defaultKlinePeriods starts at 5, 10 and 20.
	 */
	public static int[] defaultKlineShifts = new int[6];

	public static boolean hasPendingLogin = false;
	public static boolean isAutoLogin = false;
	/** True: the trade link sends its heartbeat when idle, and quote lists subscribe to pushes (polled every third tick). */
	public static boolean pushMode = true;
	/** Takes the kline defaults from the two arrays above. */
	public static boolean klineShiftEnabled = false;
	public static boolean quoteSubscribed = false;
	public static boolean orderConfirmed = false;
	public static boolean sessionReset = false;
	public static boolean offlineMode = false;
	/** True when the user who logged in is the one saved before (or none was saved). */
	public static boolean debugMode = false;
	public static boolean showNotices = false;
	/** Whether the trade token function is open for this user. */
	public static boolean quoteEnabled = false;
	public static boolean groupsLoaded = false;

	/** The trade token stored by the server ("" when none was applied for). */
	public static String tradeToken = "";
	/** The device id (MAC address or IMEI). */
	public static String deviceId = "";
	/** The newest version the auth server offers. */
	public static String latestVersion = "";
	/** Push server port. */
	public static String pushPort = "";
	/** Push server IP. */
	public static String pushHost = "";
	/** Port of the auth server in use. */
	public static String authPort = "";
	/** IP of the auth server in use. */
	public static String authHost = "";
	public static String accountNo = "";
	public static String quotePort = "";
	/** The upgrade download url. */
	public static String upgradeUrl = "";
	/** Trade server IP and port. */
	public static String tradeServerAddress = "";
	public static String pinCode = "";
	public static String lastNotice = "";
	/** The client version (R.string.app_version). */
	public static String appVersion = "";
	/** The app name (R.string.app_name). */
	public static String applicationName = "";
	public static String platform = "android";
	/** Host and port of the quote route in use. */
	public static String quoteRouteAddress = "";
	public static String tradePort = "";
	public static String hqServerIp = "";

	/** The ipport entries (CompanyInfo). */
	public static ArrayList companyEntries = new ArrayList();

	/**
	 * Only static members exist, so the class is never instantiated.
	 */
	private MobileTradeConfig() {
	}

	/**
	 * Loads the settings for the application of this context. A second call with the same
	 * application keeps the loaded settings.
	 */
	public static void setAppContext(Context context) {
		// When getApplicationContext returns null the given context itself is used, so app is
		// never null below.
		Context app = context.getApplicationContext();
		if (app == null) {
			app = context;
		}
		// Rebuilds when no instance exists or the application differs. If getTradeClient ran
		// first, tradeClient holds a defaults-only instance while appContext is still null, so the
		// first real call replaces it instead of keeping it; references taken earlier keep
		// pointing at the old instance.
		if (tradeClient == null || appContext != app) {
			appContext = app;
			tradeClient = new AppPreferences(app);
		}
	}

	/**
	 * The settings singleton. Before setAppContext it holds the defaults and cannot load or save.
	 */
	public static AppPreferences getTradeClient() {
		// The no-argument instance stays in place until setAppContext swaps in one built from a
		// context.
		if (tradeClient == null) {
			tradeClient = new AppPreferences();
		}
		return tradeClient;
	}

	public static String getRiskDisclosure() {
		return "期货交易采用保证金交易方式，具有杠杆性风险，可能出现超过您全部保证金的损失。"
				+ "请您充分了解交易规则和风险，根据自身的财务状况审慎决策，并自行承担交易结果。"
				+ "网络或设备故障可能导致委托失败或延迟，请留意委托和成交回报。";
	}

	public static String getQuoteFeaturesUnavailableMessage() {
		return "您尚未开通此功能，请向您开户的期货公司咨询！";
	}

	public static String getPasswordChangeUnavailableMessage() {
		return "您尚未登录认证服务器，暂时不能修改密码！";
	}

	public static String getOneClickOrderWarning() {
		return "启用一键下单后，点击买卖按钮将直接提交委托，不再弹出确认对话框。"
				+ "请确认您已了解误操作可能带来的风险。";
	}

	public static String getNoticeMessage() {
		return "您尚未开通自定义周期功能，请向您开户的期货公司咨询！";
	}

	/**
	 * appName is spliced in by plain concatenation, so a null argument shows up as the text null.
	 */
	public static String buildUsageNotice(String appName) {
		return "交易令牌用于在" + appName + "中确认交易身份。"
				+ "申请后请妥善保管令牌号，进入交易前需要输入该令牌。";
	}

	/**
	 * serverDate and userName appear exactly as passed; no date formatting happens here.
	 */
	public static String buildExpiryNotice(String serverDate, String userName) {
		return "尊敬的用户" + userName + "：\n截至" + serverDate
				+ "，您的账户使用期限已到期，请及时续费。";
	}

	/**
	 * days, endDate, serverDate and userName are inserted as given strings, so the caller formats
	 * the day count and both dates.
	 */
	public static String buildExpiringSoonNotice(String days, String endDate, String serverDate, String userName) {
		return "尊敬的用户" + userName + "：\n截至" + serverDate + "，您的账户还有" + days
				+ "天到期（到期日" + endDate + "），请及时续费。";
	}
}
