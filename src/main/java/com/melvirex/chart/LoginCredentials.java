/*
 * Persists one login name and password as two strings in the private preferences file
 * zscfLoginNamePW, read by load and written by save through the owner's context.
 */
package com.melvirex.chart;

import android.content.SharedPreferences;

/**
 * Saved login name and password (SharedPreferences {@code zscfLoginNamePW}).
 */
public final class LoginCredentials {

    final AppPreferences owner;

    public String userId;

    public String userPw;

    public LoginCredentials(AppPreferences owner) {
        this.owner = owner;

        // Starting empty means a save before any load writes empty strings rather than null.
        this.userId = "";
        this.userPw = "";
    }

    public final void load() {
        SharedPreferences p = owner.context.getSharedPreferences("zscfLoginNamePW", 0);

        this.userId = p.getString("UserID", "");
        this.userPw = p.getString("UserPW", "");
    }

    public final void save() {
        SharedPreferences.Editor s = owner.context.getSharedPreferences("zscfLoginNamePW", 0).edit();

        s.putString("UserID", this.userId);
        s.putString("UserPW", this.userPw);

        // commit writes synchronously, and its boolean result is ignored.
        s.commit();
    }
}
