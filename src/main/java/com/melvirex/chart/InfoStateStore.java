/*
 * Persists a list of integer ids as a count under allinfolen plus one key per entry, named
 * readid0, readid1 and so on.
 */
package com.melvirex.chart;

import android.content.SharedPreferences;

public final class InfoStateStore {
	final AppPreferences owner;
	private String prefName;
	private int readCount;
	public int[] readIds;

	public InfoStateStore(AppPreferences owner) {
		this.owner = owner;
		prefName = "INFOSTATE129";
		readCount = 0;
		readIds = null;
	}

	/**
	 * Always allocates readIds, so after load it is an empty array rather than null when the count
	 * is 0; a count of 3 reads readid0 through readid2.
	 */
	public final void load() {
		SharedPreferences infoState = this.owner.context.getSharedPreferences(
				prefName, 0);
		readCount = infoState.getInt("allinfolen", 0);
		readIds = new int[readCount];
		if (readCount != 0) {
			for (int i = 0; i < readCount; ++i) {
				readIds[i] = infoState.getInt("readid" + i, 0);
			}
		}
	}

	/**
	 * Entries beyond the new count from an earlier, longer save stay in the file but are never
	 * read back, since load stops at allinfolen.
	 */
	public final void save() {
		if (readIds != null) {
			readCount = readIds.length;
		}
		SharedPreferences infoState = this.owner.context.getSharedPreferences(
				prefName, 0);
		SharedPreferences.Editor editor = infoState.edit();
		editor.putInt("allinfolen", readCount);
		for (int i = 0; i < readCount; ++i) {
			editor.putInt("readid" + i, readIds[i]);
		}
		editor.commit();
	}
}
