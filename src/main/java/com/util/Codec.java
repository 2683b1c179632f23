/*
 * Converts between byte arrays and single-line Base64 text, and passes null through unchanged in
 * both directions.
 */
package com.util;

import android.util.Base64;

/**
 * Turns the byte blobs of the settings stores into strings that SharedPreferences can hold, and
 * back.
 */
public final class Codec {

	private Codec() {
	}

	public static byte[] toBytes(String text) {
		if (text == null) {
			return null;
		}
		// NO_WRAP means no line breaks; malformed Base64 makes decode throw
		// IllegalArgumentException.
		return Base64.decode(text, Base64.NO_WRAP);
	}

	public static String fromBytes(byte[] data) {
		if (data == null) {
			return null;
		}
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
