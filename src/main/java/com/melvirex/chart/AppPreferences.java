/*
 * Groups the app's persisted settings stores in one object that every store keeps as its owner, so
 * each store reaches the Android Context through it to open its own SharedPreferences file. The
 * Context constructor builds each store and, for most of them, loads saved values at once. The
 * no-argument constructor only builds stores, leaves the context null and loads nothing, so stores
 * created that way cannot load or save. Two static helpers convert between the byte arrays the
 * stores hold and the strings they write, through Codec.
 */
package com.melvirex.chart;

import android.content.Context;
import android.content.SharedPreferences;

import com.util.Codec;

public final class AppPreferences {
	/**
	 * Stays null after the no-argument constructor; every store's load, read and save dereference
	 * it.
	 */
	Context context = null;
	
	public ScreenParams screenParams = null;
	public KlineSettings klineSettings = null;
	public AppSettings settingsStore = null;
	public LoginCredentials loginCredentials = null;
	public FirstTimeStore firstTimeStore = null;
	public ReminderStore reminderStore = null;
	public MinutesDaysStore minutesDaysStore = null;

	public TradeAccountStore tradeAccountStore = null;
	public TradeSettings tradeSettings = null;
	public GprsStatsStore gprsStore = null;
	public TaxisSelStore taxisSelStore = null;
	public FutureTaxisStore futureTaxisStore = null;
	public StockTaxisStore stockTaxisStore = null;
	public ForeignTaxisStore foreignTaxisStore = null;
	public ExpTaxisStore expTaxisStore = null;
	public SelectionStore selectionStore = null;
	public UserRightStore userRightStore = null;
	public AuthInfoStore authInfoStore = null;
	public SaveBlockStore saveBlockStore = null;
	public KlineNormStore klineNormStore = null;
	public IncomeInfoStore incomeInfoStore = null;
	public InfoStateStore infoStateStore = null;
	public TradeLoginStore loginStore = null;

	public AppPreferences(final Context context) {
		this.context = context;
		// FirstTimeStore is created and read first, before any other store.
		firstTimeStore = new FirstTimeStore(this);
		firstTimeStore.read();
		screenParams = new ScreenParams(this);
		klineSettings = new KlineSettings(this);
		klineSettings.load();
		// initLevels is called after load, so it works on whatever load restored rather than on
		// constructor defaults.
		klineSettings.initLevels();
		settingsStore = new AppSettings(this);
		settingsStore.load();
		loginCredentials = new LoginCredentials(this);
		loginCredentials.load();

		tradeAccountStore = new TradeAccountStore(this);
		tradeAccountStore.load();
		tradeSettings = new TradeSettings(this);
		tradeSettings.load();
		gprsStore = new GprsStatsStore(this);
		gprsStore.load();
		taxisSelStore = new TaxisSelStore(this);
		taxisSelStore.load();

		futureTaxisStore = new FutureTaxisStore(this);
		futureTaxisStore.load();
		stockTaxisStore = new StockTaxisStore(this);
		stockTaxisStore.load();
		foreignTaxisStore = new ForeignTaxisStore(this);
		foreignTaxisStore.load();
		expTaxisStore = new ExpTaxisStore(this);
		expTaxisStore.load();
		// SelectionStore, SaveBlockStore, KlineNormStore, UserRightStore, AuthInfoStore,
		// MinutesDaysStore and TradeLoginStore are only constructed here, so their fields keep
		// constructor defaults until something loads them.
		selectionStore = new SelectionStore(this);
		saveBlockStore = new SaveBlockStore(this);
		klineNormStore = new KlineNormStore(this);
		userRightStore = new UserRightStore(this);
		authInfoStore = new AuthInfoStore(this);
		reminderStore = new ReminderStore(this);
		reminderStore.read();
		minutesDaysStore = new MinutesDaysStore(this);
		incomeInfoStore = new IncomeInfoStore(this);
		incomeInfoStore.read();
		infoStateStore = new InfoStateStore(this);
		infoStateStore.load();
		loginStore = new TradeLoginStore(this);
	}

	/**
	 * Static and shared by all instances; neither constructor assigns them.
	 */
	public static int[] klinePeriods = null, klineShifts = null;

	/**
	 * Builds stores without a context and without loading; firstTimeStore, authInfoStore,
	 * reminderStore, minutesDaysStore, incomeInfoStore and infoStateStore stay null.
	 */
	public AppPreferences() {
		screenParams = new ScreenParams(this);
		klineSettings = new KlineSettings(this);
		settingsStore = new AppSettings(this);
		loginCredentials = new LoginCredentials(this);
		tradeAccountStore = new TradeAccountStore(this);
		tradeSettings = new TradeSettings(this);
		gprsStore = new GprsStatsStore(this);
		taxisSelStore = new TaxisSelStore(this);
		futureTaxisStore = new FutureTaxisStore(this);
		stockTaxisStore = new StockTaxisStore(this);
		foreignTaxisStore = new ForeignTaxisStore(this);
		expTaxisStore = new ExpTaxisStore(this);
		selectionStore = new SelectionStore(this);
		saveBlockStore = new SaveBlockStore(this);
		klineNormStore = new KlineNormStore(this);
		userRightStore = new UserRightStore(this);
		loginStore = new TradeLoginStore(this);
	}

	/**
	 * 将字符串转化为byte[]
	 */
	public static byte[] fromBase64(String content) {
		// Stores call this on strings returned by getString to rebuild their byte arrays.
		return Codec.toBytes(content);
	}
	/**
	 * 将byte[] 转化为String
	 */
	public static String toBase64(byte[] bt) {
		// The taxis stores pass allLoad and focu here even when those arrays are null.
		return Codec.fromBytes(bt);
	}
}
