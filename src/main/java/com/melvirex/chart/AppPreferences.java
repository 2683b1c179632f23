package com.melvirex.chart;

import android.content.Context;
import android.content.SharedPreferences;

import com.util.Codec;

public final class AppPreferences {
	Context context = null;
	
	public ScreenParams domesticStore = null;
	public KlineSettings cacheStore = null;
	public AppSettings settingsStore = null;
	public LoginCredentials supportStore = null;
	public FirstTimeStore firstTimeStore = null;
	public ReminderStore reminderStore = null;
	public MinutesDaysStore tipStore = null;

	public TradeAccountStore foreignTaxisStore = null;
	public TradeSettings futureTaxisStore = null;
	public GprsStatsStore gprsStore = null;
	public TaxisSelStore tradeStore = null;
	public FutureTaxisStore expTaxisStore = null;
	public StockTaxisStore lockStore = null;
	public ForeignTaxisStore foreignStore = null;
	public ExpTaxisStore expStore = null;
	public SelectionStore alertStore = null;
	public UserRightStore screenStore = null;
	public AuthInfoStore authInfoStore = null;
	public SaveBlockStore mainStore = null;
	public KlineNormStore taxisStore = null;
	public IncomeInfoStore messageStore = null;
	public InfoStateStore infoStateStore = null;
	public TradeLoginStore loginStore = null;

	public AppPreferences(final Context context) {
		this.context = context;
		firstTimeStore = new FirstTimeStore(this);
		firstTimeStore.read();
		domesticStore = new ScreenParams(this);
		cacheStore = new KlineSettings(this);
		cacheStore.load();
		cacheStore.initLevels();
		settingsStore = new AppSettings(this);
		settingsStore.load();
		supportStore = new LoginCredentials(this);
		supportStore.load();

		foreignTaxisStore = new TradeAccountStore(this);
		foreignTaxisStore.load();
		futureTaxisStore = new TradeSettings(this);
		futureTaxisStore.load();
		gprsStore = new GprsStatsStore(this);
		gprsStore.load();
		tradeStore = new TaxisSelStore(this);
		tradeStore.load();

		expTaxisStore = new FutureTaxisStore(this);
		expTaxisStore.load();
		lockStore = new StockTaxisStore(this);
		lockStore.load();
		foreignStore = new ForeignTaxisStore(this);
		foreignStore.load();
		expStore = new ExpTaxisStore(this);
		expStore.load();
		alertStore = new SelectionStore(this);
		mainStore = new SaveBlockStore(this);
		taxisStore = new KlineNormStore(this);
		screenStore = new UserRightStore(this);
		authInfoStore = new AuthInfoStore(this);
		reminderStore = new ReminderStore(this);
		reminderStore.read();
		tipStore = new MinutesDaysStore(this);
		messageStore = new IncomeInfoStore(this);
		messageStore.read();
		infoStateStore = new InfoStateStore(this);
		infoStateStore.load();
		loginStore = new TradeLoginStore(this);
	}

	public static int[] pendingIndexes = null, pendingCounts = null;

	public AppPreferences() {
		domesticStore = new ScreenParams(this);
		cacheStore = new KlineSettings(this);
		settingsStore = new AppSettings(this);
		supportStore = new LoginCredentials(this);
		foreignTaxisStore = new TradeAccountStore(this);
		futureTaxisStore = new TradeSettings(this);
		gprsStore = new GprsStatsStore(this);
		tradeStore = new TaxisSelStore(this);
		expTaxisStore = new FutureTaxisStore(this);
		lockStore = new StockTaxisStore(this);
		foreignStore = new ForeignTaxisStore(this);
		expStore = new ExpTaxisStore(this);
		alertStore = new SelectionStore(this);
		mainStore = new SaveBlockStore(this);
		taxisStore = new KlineNormStore(this);
		screenStore = new UserRightStore(this);
		loginStore = new TradeLoginStore(this);
	}

	/**
	 * 将字符串转化为byte[]
	 */
	public static byte[] fromBase64(String content) {
		return Codec.toBytes(content);
	}
	/**
	 * 将byte[] 转化为String
	 */
	public static String toBase64(byte[] bt) {
		return Codec.fromBytes(bt);
	}
}
