/*
 * Holds trading preferences and persists them as ints and strings in the private preferences file
 * trade129, with load and save using the same keys. ShowRisk and SettleInfo are read into and
 * written from static MobileTradeConfig fields rather than this object, so load also changes
 * global config.
 */
package com.melvirex.chart;

import android.content.SharedPreferences;

import com.util.MobileTradeConfig;

/**
 * Trading settings persisted in SharedPreferences {@code trade129}.
 */
public final class TradeSettings {

    private String prefsName;

    final AppPreferences owner;

    public int saveTrade;

    // Trading password
    public String tradePwd;

    public int conTrade;
    public int tradeOk;
    public int tradeModifyPrice;
    // Default order quantity
    public int entrustNumber;
    // Default order price
    public String entrustPrice;
    public int tradeSel;

    public TradeSettings(AppPreferences owner) {
        this.owner = owner;

        // The file name is fixed here and shared by load and save.
        this.prefsName = "trade129";

        this.saveTrade = 1;
        this.conTrade = 0;
        this.tradePwd = "";
        this.tradeOk = 1;
        this.tradeModifyPrice = 0;
        this.entrustNumber = 1;
        this.entrustPrice = "1";
        // load falls back to 1 for m_iTradeSel rather than this 0, so an object loaded before any
        // save reports 1 while a fresh one reports 0.
        this.tradeSel = 0;
    }

    public final void load() {
        SharedPreferences p = owner.context.getSharedPreferences(this.prefsName, 0);

        this.saveTrade = p.getInt("SaveTrade", 1);
        this.conTrade = p.getInt("ConTrade", 0);
        MobileTradeConfig.showRisk = p.getInt("ShowRisk", 0);
        MobileTradeConfig.settleInfo = p.getInt("SettleInfo", 1);

        this.tradePwd = p.getString("tradePwd", "");
        this.tradeOk = p.getInt("TradeOK", 1);
        this.tradeModifyPrice = p.getInt("m_iTradeModifyPrice", 0);
        this.entrustNumber = p.getInt("EntrustNumber", 1);
        this.entrustPrice = p.getString("m_iEntrustPrice", "1");
        this.tradeSel = p.getInt("m_iTradeSel", 1);
    }

    public final void save() {
        SharedPreferences.Editor s = owner.context.getSharedPreferences(this.prefsName, 0).edit();

        s.putInt("SaveTrade", this.saveTrade);
        s.putInt("ConTrade", this.conTrade);
        s.putInt("ShowRisk", MobileTradeConfig.showRisk);
        s.putInt("SettleInfo", MobileTradeConfig.settleInfo);

        // Key names must match load exactly, including the mixed m_i prefixes, or saved values are
        // lost on the next load.
        s.putString("tradePwd", this.tradePwd);
        s.putInt("TradeOK", this.tradeOk);
        s.putInt("m_iTradeModifyPrice", this.tradeModifyPrice);
        s.putInt("EntrustNumber", this.entrustNumber);
        s.putString("m_iEntrustPrice", this.entrustPrice);
        s.putInt("m_iTradeSel", this.tradeSel);

        s.commit();
    }
}
