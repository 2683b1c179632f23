package com.melvirex.chart;

import android.content.SharedPreferences;

/**
 * Only written here; no load method exists, so the fields keep their constructor values.
 */
public final class IncomeInfoStore {
    final AppPreferences host;

    public String prefsName;
    public int newMessage;
    public int newWarning;
    public int newWarningFlag;

    public IncomeInfoStore(AppPreferences host) {
        this.host = host;
        this.prefsName = "INCOMEINFO129";
        this.newWarningFlag = 0;
        this.newMessage = 0;
        this.newWarning = 0;
    }

    public final void save() {
        SharedPreferences sp = host.context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("iNewMessage", newMessage);
        editor.putInt("iNewWarning", newWarning);
        // Writes the same key as the line above, so only newWarningFlag is stored and newWarning
        // is overwritten.
        editor.putInt("iNewWarning", newWarningFlag);
        editor.commit();
    }
}
