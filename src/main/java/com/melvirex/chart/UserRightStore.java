/*
 * Caches a FunctionTable in the private preferences file USERINFO129. save serializes it with
 * toBytes, Base64-encodes the bytes through AppPreferences and stores the text under strRight, and
 * load reverses this into a fresh FunctionTable.
 */
package com.melvirex.chart;

import android.content.SharedPreferences;

import com.garsanex.config.FunctionTable;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Cached user-level {@link FunctionTable} as raw bytes (SharedPreferences {@code USERINFO129}).
 */
public final class UserRightStore {

    String prefsName;

    final AppPreferences owner;

    FunctionTable right;

    public UserRightStore(AppPreferences owner) {
        this.owner = owner;
        this.prefsName = "USERINFO129";
    }

    public final void load() {
        SharedPreferences prefs = owner.context.getSharedPreferences(this.prefsName, 0);
        String data = prefs.getString("strRight", "");

        // With nothing saved yet, the default empty string is what gets decoded and read.
        byte[] bs = AppPreferences.fromBase64(data);
        ByteArrayInputStream bi = new ByteArrayInputStream(bs);
        DataInputStream so = new DataInputStream(bi);
        this.right = new FunctionTable();
        this.right.readFrom(so);
    }

    public final boolean save() {
        // right must already be set, by load or other package code, before saving. The commit
        // result is not checked, and true is always returned.
        byte[] bs = this.right.toBytes();
        String data = AppPreferences.toBase64(bs);

        SharedPreferences.Editor ed = owner.context.getSharedPreferences(this.prefsName, 0).edit();
        ed.putString("strRight", data);
        ed.commit();

        return true;
    }
}
