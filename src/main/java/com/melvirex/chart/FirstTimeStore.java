/*
 * Keeps one launch counter in the FirstTime preferences file under the key firsttime; read
 * replaces the field with the saved value or 0, and write stores it back with a synchronous
 * commit.
 */
package com.melvirex.chart;

import android.content.SharedPreferences;

public final class FirstTimeStore {
	final AppPreferences owner;
	public int launchCount;

	public FirstTimeStore(AppPreferences owner) {
		this.owner = owner;
		launchCount = 0;
	}

	public final void read() {
		SharedPreferences mPrefs = this.owner.context.getSharedPreferences(
				"FirstTime", 0);
		launchCount = mPrefs.getInt("firsttime", 0);
	}

	public final void write() {
		SharedPreferences customer = this.owner.context.getSharedPreferences(
				"FirstTime", 0);
		SharedPreferences.Editor editor = customer.edit();
		editor.putInt("firsttime", launchCount);
		editor.commit();
	}
}
