/*
 * Reads a saved authorization byte blob and three companion integers from the preferences file
 * named by prefName, keeping defaults when nothing has been stored.
 */
package com.melvirex.chart;

import android.content.SharedPreferences;

public final class AuthInfoStore {
	
	final AppPreferences owner;
	public String prefName;
	public byte[] authInfo;
	public int compressFlag;
	public int orgLength;
	public int clientNetType;

	public AuthInfoStore(AppPreferences owner) {
		this.owner = owner;
		this.prefName = "AUTHINFO129";
		authInfo = null;
		compressFlag = 0;
		orgLength = 0;
		clientNetType = 4;
	}

	/**
	 * Returns true and replaces all four fields only when aryAuthInfo is non-empty; otherwise the
	 * fields keep their previous values, e.g. clientNetType stays 4 after construction.
	 */
	public final boolean loadAuthInfo() {
		SharedPreferences authinfos = this.owner.context.getSharedPreferences(
				this.prefName, 0);
		String temp = authinfos.getString("aryAuthInfo", "");
		if (!temp.equals("")) {
			compressFlag = authinfos.getInt("iCompress", 0);
			orgLength = authinfos.getInt("iOrgLen", 0);
			clientNetType = authinfos.getInt("iClientNetType", 4);
			authInfo = AppPreferences.fromBase64(temp);
			return true;
		}
		return false;
	}
}
