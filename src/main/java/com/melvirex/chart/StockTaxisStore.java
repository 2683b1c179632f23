/*
 * Keeps two byte buffers in the "STOCKTAXIS129" preferences file as Base64 strings, each with its
 * length stored beside it; callers set the public buffers and call save, or call load to fill
 * them.
 */
package com.melvirex.chart;

import android.content.SharedPreferences;

public final class StockTaxisStore {
    final AppPreferences host;

    private String prefsName;
    private int allLoadLen;
    private int focuLen;
    public byte[] allLoadBytes;
    public byte[] focuBytes;

    public StockTaxisStore(AppPreferences host) {
        this.host = host;
        this.prefsName = "STOCKTAXIS129";
        this.allLoadLen = 0;
        this.focuLen = 0;
        this.allLoadBytes = null;
        this.focuBytes = null;
    }

    /**
     * A buffer is decoded only when its stored length is nonzero; otherwise the field keeps its
     * previous value, which is null on a new object.
     */
    public final void load() {
        SharedPreferences sp = host.context.getSharedPreferences(prefsName, 0);
        allLoadLen = sp.getInt("allLoadLen", 0);
        if (allLoadLen != 0) {
            allLoadBytes = AppPreferences.fromBase64(sp.getString("allLoad", ""));
        }
        focuLen = sp.getInt("focuLen", 0);
        if (focuLen != 0) {
            focuBytes = AppPreferences.fromBase64(sp.getString("focu", ""));
        }
    }

    /**
     * A null buffer keeps the previous length, so the saved length need not match the saved text.
     */
    public final void save() {
        if (allLoadBytes != null) {
            allLoadLen = allLoadBytes.length;
        }
        if (focuBytes != null) {
            focuLen = focuBytes.length;
        }

        SharedPreferences sp = host.context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("allLoadLen", allLoadLen);
        editor.putString("allLoad", AppPreferences.toBase64(allLoadBytes));
        editor.putInt("focuLen", focuLen);
        editor.putString("focu", AppPreferences.toBase64(focuBytes));
        editor.commit();
    }
}
