/*
 * Stores the trade server's name, IP and port as strings in a preferences file whose name
 * setLoginSuffix sets; connected is kept only in memory.
 */
package com.melvirex.chart;

import android.content.SharedPreferences;

public final class TradeLoginStore {
    final AppPreferences host;

    private String prefsName;
    public String conTradeName;
    public String conTradeIp;
    public String conTradePort;
    public boolean connected;

    public TradeLoginStore(AppPreferences host) {
        this.host = host;
        this.prefsName = "";
        this.conTradeName = "";
        this.conTradeIp = "";
        this.conTradePort = "";
        this.connected = false;
    }

    public final void load() {
        SharedPreferences sp = host.context.getSharedPreferences(prefsName, 0);
        conTradeName = sp.getString("ConTradeName", "");
        conTradeIp = sp.getString("ConTradeIP", "");
        conTradePort = sp.getString("ConTradePort", "");
    }

    /**
     * The name is set only while it is still empty: setLoginSuffix("A") followed by
     * setLoginSuffix("B") leaves "tradeLoginA". Call it before load and save so that both use that
     * file.
     */
    public final void setLoginSuffix(String suffix) {
        if (prefsName.equals("")) {
            prefsName = "tradeLogin" + suffix;
        }
    }

    public final void save() {
        SharedPreferences sp = host.context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("ConTradeName", conTradeName);
        editor.putString("ConTradeIP", conTradeIp);
        editor.putString("ConTradePort", conTradePort);
        editor.commit();
    }
}
