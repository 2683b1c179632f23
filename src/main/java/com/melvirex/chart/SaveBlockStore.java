/*
 * Uses the same layout as the K-line norm store, but in its own preferences file: two lists of
 * names with parallel sort numbers, stored under numbered keys plus a count key. load sizes the
 * arrays from the stored counts, callers edit the public arrays, and save takes the counts back
 * from the name arrays.
 */
package com.melvirex.chart;

import android.content.SharedPreferences;

public final class SaveBlockStore {
    final AppPreferences host;

    private String prefsName;
    public int loadLenFlag;
    public int allLoadCount;
    public int focusCount;
    public String[] allLoadNames;
    public String[] focusNames;
    public int[] allLoadSorts;
    public int[] focusSorts;

    public SaveBlockStore(AppPreferences host) {
        this.host = host;
        this.prefsName = "SAVEBLOCK129";
        this.loadLenFlag = 0;
        this.allLoadCount = 0;
        this.focusCount = 0;
        this.allLoadNames = null;
        this.focusNames = null;
        this.allLoadSorts = null;
        this.focusSorts = null;
    }

    /**
     * A fresh file gives no all-load entries and four focus entries, from the "focuLen" fallback,
     * each with an empty name and sort 0; the arrays are created even for a count of 0.
     */
    public final void load() {
        SharedPreferences sp = host.context.getSharedPreferences(prefsName, 0);
        allLoadCount = sp.getInt("allLoadLen", 0);
        focusCount = sp.getInt("focuLen", 4);
        allLoadNames = new String[allLoadCount];
        focusNames = new String[focusCount];
        allLoadSorts = new int[allLoadCount];
        focusSorts = new int[focusCount];

        if (allLoadCount != 0) {
            for (int i = 0; i < allLoadCount; i++) {
                allLoadNames[i] = sp.getString("allLoad" + i, "");
                allLoadSorts[i] = sp.getInt("aloadsort" + i, 0);
            }
        }
        if (focusCount != 0) {
            for (int i = 0; i < focusCount; i++) {
                focusNames[i] = sp.getString("focu" + i, "");
                focusSorts[i] = sp.getInt("focusort" + i, 0);
            }
        }
    }

    /**
     * Each sort array must be at least as long as its name array, or the write loop throws
     * ArrayIndexOutOfBoundsException; a null name array keeps the previous count.
     */
    public final void save() {
        if (allLoadNames != null) {
            allLoadCount = allLoadNames.length;
        }
        if (focusNames != null) {
            focusCount = focusNames.length;
        }

        SharedPreferences sp = host.context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = sp.edit();

        // Keys past a new, smaller count stay in the file: going from 4 focus entries to 2 leaves
        // focu2 and focu3 behind, but load reads only focu0 and focu1.
        for (int i = 0; i < allLoadCount; i++) {
            editor.putString("allLoad" + i, allLoadNames[i]);
            editor.putInt("aloadsort" + i, allLoadSorts[i]);
        }
        editor.putInt("allLoadLen", allLoadCount);
        editor.putInt("focuLen", focusCount);
        for (int i = 0; i < focusCount; i++) {
            editor.putString("focu" + i, focusNames[i]);
            editor.putInt("focusort" + i, focusSorts[i]);
        }
        editor.putInt("focuLen", focusCount);
        editor.commit();
    }
}
