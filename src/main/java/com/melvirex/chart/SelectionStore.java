/*
 * Stores one byte buffer as Base64 text, plus a separate length, in the "SEL129" preferences file.
 */
package com.melvirex.chart;

import android.content.SharedPreferences;

public final class SelectionStore {
    final AppPreferences host;

    private String prefsName;
    public int stockLen;

    public SelectionStore(AppPreferences host) {
        this.host = host;
        this.prefsName = "SEL129";
        this.stockLen = 0;
    }

    /**
     * The length is stored as given and is not checked against data.length; the method returns
     * true whatever commit reports.
     */
    public final boolean saveSelection(byte[] data, int length) {
        SharedPreferences sp = host.context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("stockLen", length);
        editor.putString("bSel", AppPreferences.toBase64(data));
        editor.commit();
        return true;
    }

    /**
     * Sets stockLen from the stored length as a side effect, so read that field only after this
     * call.
     */
    protected final byte[] loadSelection() {
        SharedPreferences sp = host.context.getSharedPreferences(prefsName, 0);
        stockLen = sp.getInt("stockLen", 0);
        return AppPreferences.fromBase64(sp.getString("bSel", ""));
    }
}
