/*
 * Keeps three new-message and new-warning values in their own preferences file; read fills the
 * public fields, callers change them, and save writes them back.
 */
package com.melvirex.chart;

import android.content.SharedPreferences;

/**
 * Flags for new messages and warnings, kept across starts.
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

    /**
     * Missing keys give 0, the same as the constructor, so a fresh install reads all three as 0.
     */
    public final void read() {
        SharedPreferences sp = host.context.getSharedPreferences(prefsName, 0);
        newMessage = sp.getInt("iNewMessage", 0);
        newWarning = sp.getInt("iNewWarning", 0);
        newWarningFlag = sp.getInt("iNewWarningFlag", 0);
    }

    /**
     * All three values go into one synchronous commit.
     */
    public final void save() {
        SharedPreferences sp = host.context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("iNewMessage", newMessage);
        editor.putInt("iNewWarning", newWarning);
        editor.putInt("iNewWarningFlag", newWarningFlag);
        editor.commit();
    }
}
