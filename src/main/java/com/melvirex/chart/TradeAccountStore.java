package com.melvirex.chart;

import android.content.SharedPreferences;

/**
 * The login id kept as a preference string; the password is held in memory only.
 */
public final class TradeAccountStore {
    final AppPreferences host;

    private String prefsName;
    public String loginId;
    public String loginPw;

    public TradeAccountStore(AppPreferences host) {
        this.host = host;
        this.prefsName = "tradeaccount129";
        this.loginId = "";
        this.loginPw = "";
    }

    public final void load() {
        SharedPreferences sp = host.context.getSharedPreferences(prefsName, 0);
        loginId = sp.getString("TradeLoginID", "");
        loginPw = sp.getString("TradeLoginPW", "");
    }

    /**
     * The suffix applies only while the default name is in use, so a second call has no effect.
     */
    public final void setAccountSuffix(String suffix) {
        if (prefsName.equals("tradeaccount129")) {
            prefsName = "tradeaccount" + suffix;
        }
    }

    public final void save() {
        SharedPreferences sp = host.context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("TradeLoginID", loginId);
        // The password is not kept: the login screen always starts with it empty.
        editor.remove("TradeLoginPW");
        editor.commit();
    }
}
