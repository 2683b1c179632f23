/*
 * Persists the allLoad and focu byte arrays as encoded strings in the FOREIGNTAXIS129 preferences
 * file, each with a stored length that load checks before decoding.
 */
package com.melvirex.chart;

import android.content.SharedPreferences;

public final class ForeignTaxisStore {
	final AppPreferences owner;
	private String prefName;
	private int allLoadLen;
	private int focuLen;
	public byte[] allLoad;
	public byte[] focu;

	public ForeignTaxisStore(AppPreferences owner) {
		this.owner = owner;
		this.prefName = "FOREIGNTAXIS129";
		allLoadLen = 0;
		focuLen = 0;
		allLoad = null;
		focu = null;
	}

	/**
	 * Each array is decoded only when its stored length is non-zero; a zero length leaves the
	 * array as it was, null right after construction.
	 */
	public final void load() {
		SharedPreferences foreignTaxis = this.owner.context
				.getSharedPreferences(this.prefName, 0);
		allLoadLen = foreignTaxis.getInt("allLoadLen", 0);
		if (allLoadLen != 0) {
			allLoad = AppPreferences.fromBase64(foreignTaxis.getString("allLoad",
					""));
		}
		focuLen = foreignTaxis.getInt("focuLen", 0);
		if (focuLen != 0) {
			focu = AppPreferences.fromBase64(foreignTaxis.getString("focu", ""));
		}
	}

	/**
	 * Recomputes each length from its array when the array is non-null, then writes all four keys
	 * in one synchronous commit.
	 */
	public final void save() {
		if (allLoad != null) {
			allLoadLen = allLoad.length;
		}
		if (focu != null) {
			focuLen = focu.length;
		}
		SharedPreferences foreignTaxis = this.owner.context
				.getSharedPreferences(this.prefName, 0);
		SharedPreferences.Editor editor = foreignTaxis.edit();
		editor.putInt("allLoadLen", allLoadLen);
		editor.putString("allLoad", AppPreferences.toBase64(allLoad));
		editor.putInt("focuLen", focuLen);
		editor.putString("focu", AppPreferences.toBase64(focu));
		editor.commit();
	}
}
