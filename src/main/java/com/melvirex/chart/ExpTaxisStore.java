/*
 * Persists two byte arrays, allLoad and focu, as encoded strings in one preferences file, each
 * paired with a stored length that decides whether load decodes it.
 */
package com.melvirex.chart;

import android.content.SharedPreferences;

public final class ExpTaxisStore {
	final AppPreferences owner;
	private String prefName;
	private int allLoadLen;
	private int focuLen;
	public byte[] allLoad;
	public byte[] focu;

	public ExpTaxisStore(AppPreferences owner) {
		this.owner = owner;
		this.prefName = "EXPTAXIS129";
		allLoadLen = 0;
		focuLen = 0;
		allLoad = null;
		focu = null;
	}

	/**
	 * A stored length of 0 skips the array, which keeps its current value (null after
	 * construction) even if a string exists under its key.
	 */
	public final void load() {
		SharedPreferences expTaxis = this.owner.context.getSharedPreferences(
				prefName, 0);
		allLoadLen = expTaxis.getInt("allLoadLen", 0);
		if (allLoadLen != 0) {
			allLoad = AppPreferences.fromBase64(expTaxis.getString("allLoad", ""));
		}
		focuLen = expTaxis.getInt("focuLen", 0);
		if (focuLen != 0) {
			focu = AppPreferences.fromBase64(expTaxis.getString("focu", ""));
		}
	}

	/**
	 * Lengths are refreshed from the arrays before writing; a null array keeps its previous
	 * length. commit writes synchronously on the calling thread.
	 */
	public final void save() {
		if (allLoad != null) {
			allLoadLen = allLoad.length;
		}
		if (focu != null) {
			focuLen = focu.length;
		}
		SharedPreferences expTaxis = this.owner.context.getSharedPreferences(
				prefName, 0);
		SharedPreferences.Editor editor = expTaxis.edit();
		editor.putInt("allLoadLen", allLoadLen);
		editor.putString("allLoad", AppPreferences.toBase64(allLoad));
		editor.putInt("focuLen", focuLen);
		editor.putString("focu", AppPreferences.toBase64(focu));
		editor.commit();
	}
}
