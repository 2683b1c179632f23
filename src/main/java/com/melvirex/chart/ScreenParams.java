/*
 * Stores screen and layout sizes in the "params129" preferences file: callers fill the public
 * fields and call save, and load reads them back on a later start.
 */
package com.melvirex.chart;

import android.content.SharedPreferences;

public final class ScreenParams {
    final AppPreferences host;

    private String prefsName;
    public int screenWidth;
    public int screenHeight;
    public int bottomListHeight;
    public int padOrNot;
    public int statusBarHeight;
    public int contentViewHeight;
    public int titleBarHeight;
    public int buttonPortDrawerHeight;
    public int btnHeight;
    public float screenDensity;

    /**
     * Density starts at 1.0 rather than 0, matching load's fallback.
     */
    public ScreenParams(AppPreferences host) {
        this.host = host;
        this.prefsName = "params129";
        this.screenWidth = 0;
        this.screenHeight = 0;
        this.bottomListHeight = 0;
        this.padOrNot = 0;
        this.statusBarHeight = 0;
        this.contentViewHeight = 0;
        this.titleBarHeight = 0;
        this.buttonPortDrawerHeight = 0;
        this.btnHeight = 0;
        this.screenDensity = 1.0f;
    }

    /**
     * Each missing int key gives 0, so a zero after load can mean either no stored value or a
     * stored 0; only density has a nonzero fallback.
     */
    public final void load() {
        SharedPreferences sp = host.context.getSharedPreferences(prefsName, 0);
        screenWidth = sp.getInt("screen_width", 0);
        screenHeight = sp.getInt("screen_height", 0);
        bottomListHeight = sp.getInt("bottom_list_height", 0);
        padOrNot = sp.getInt("padornot", 0);
        statusBarHeight = sp.getInt("status_bar_height", 0);
        contentViewHeight = sp.getInt("content_view_height", 0);
        titleBarHeight = sp.getInt("title_bar_height", 0);
        // The key keeps its own spelling; save writes the same string, and changing either side
        // would lose the stored height.
        buttonPortDrawerHeight = sp.getInt("buttom_port_drawer_height", 0);
        btnHeight = sp.getInt("btn_height", 0);
        screenDensity = sp.getFloat("screen_density", 1.0f);
    }

    /**
     * All ten values go into one synchronous commit; the density goes through putFloat, so it must
     * be read back with getFloat.
     */
    public final void save() {
        SharedPreferences sp = host.context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("screen_width", screenWidth);
        editor.putInt("screen_height", screenHeight);
        editor.putInt("bottom_list_height", bottomListHeight);
        editor.putInt("padornot", padOrNot);
        editor.putInt("status_bar_height", statusBarHeight);
        editor.putInt("content_view_height", contentViewHeight);
        editor.putInt("title_bar_height", titleBarHeight);
        editor.putInt("buttom_port_drawer_height", buttonPortDrawerHeight);
        editor.putInt("btn_height", btnHeight);
        editor.putFloat("screen_density", screenDensity);
        editor.commit();
    }
}
