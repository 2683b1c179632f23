/*
 * Turns numbers, prices, dates and byte buffers into display text and checks typed numbers. Prices
 * get a leading sign character, which setSignColor later maps to a colour. Large amounts are
 * scaled into 万 or 亿 units. Dates are parsed in GMT and shown at a fixed +08:00 offset. Every
 * method is static and builds its own formatters, so calls share no mutable state.
 */
package com.util;

import android.graphics.Color;
import android.os.Environment;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Number, price, date and byte-string formatting and the checks of typed numbers.
 *
 * A price text starts with a sign character that the views turn into a colour and drop:
 * '+' above the base price (red), '-' below it (green), ' ' equal to it.
 */
public final class FormatUtils {

	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	/**
	 * A fixed offset with no daylight saving, so output is the same whatever the device zone is.
	 */
	private static final TimeZone CHINA = TimeZone.getTimeZone("GMT+08:00");

	private FormatUtils() {
	}

	/** The value rounded half up to the given decimals, e.g. 3.14159 with 2 gives "3.14". */
	public static String formatDecimal(float value, int decimals) {
		if (Float.isNaN(value) || Float.isInfinite(value)) {
			return "-";
		}
		// Float.toString gives the short decimal form, so 2.675f rounds to "2.68". new
		// BigDecimal(float) would use the exact binary value, which is slightly below that.
		// toPlainString keeps large values out of exponent form, and a negative decimals count is
		// treated as 0.
		return new BigDecimal(Float.toString(value)).setScale(Math.max(decimals, 0), RoundingMode.HALF_UP)
				.toPlainString();
	}

	private static String formatDecimal(double value, int decimals) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return "-";
		}
		// BigDecimal.valueOf goes through Double.toString for the same short-decimal reason.
		return BigDecimal.valueOf(value).setScale(Math.max(decimals, 0), RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * A price with its sign character against the base, e.g. 105 against 100 gives "+105.00".
	 * A zero price (none yet) gives " -".
	 */
	public static String formatPrice(float price, float base, int decimals) {
		// The leading space makes setSignColor use the neutral colour for this placeholder.
		if (price == 0.0F) {
			return " -";
		}
		char sign = price > base ? '+' : price < base ? '-' : ' ';
		return sign + formatDecimal(price, decimals);
	}

	/**
	 * A volume or amount divided by unit. From 100000 on it is shown in 万 (10^4), from 10^8 on
	 * in 亿, with two decimals; below that with no decimals when whole is set, else with
	 * decimals.
	 */
	public static String formatLargeNumber(double value, int decimals, boolean whole, int unit) {
		double v = unit > 1 ? value / unit : value;
		double abs = Math.abs(v);
		if (abs >= 1.0E8) {
			return formatDecimal(v / 1.0E8, 2) + "亿";
		}
		// The 万 threshold is 10^5, not 10^4, so 50000 stays "50000" while 123456 becomes "12.35万".
		// With unit 100, the value 5000000 becomes 50000 and is shown in plain form.
		if (abs >= 1.0E5) {
			return formatDecimal(v / 1.0E4, 2) + "万";
		}
		return formatDecimal(v, whole ? 0 : decimals);
	}

	/** 0 to 9 get a leading zero. */
	public static String padTwoDigits(long value) {
		// Negative values get no padding, so -5 gives "-5".
		return (value >= 0 && value < 10 ? "0" : "") + value;
	}

	/** Single-byte text (codes), without the NUL padding at its end. */
	public static String bytesToString(byte[] data) {
		int end = data.length;
		// Only trailing zero bytes are dropped, and ISO-8859-1 maps every byte to one char.
		while (end > 0 && data[end - 1] == 0) {
			end--;
		}
		return new String(data, 0, end, StandardCharsets.ISO_8859_1);
	}

	/** UTF-16LE text (names, trade and news bodies) up to the first NUL character. */
	public static String bytesToSwappedString(byte[] data) {
		if (data == null) {
			return "";
		}
		int end = 0;
		// Steps two bytes at a time until a 0x0000 unit. With an odd length, the last lone byte is
		// never included.
		while (end + 1 < data.length && (data[end] != 0 || data[end + 1] != 0)) {
			end += 2;
		}
		return new String(data, 0, end, StandardCharsets.UTF_16LE);
	}

	/** UTF-8 text (push bodies) without surrounding blanks. */
	public static String bytesToTrimmedString(byte[] data) {
		// String.trim also removes NUL and other control characters, so zero padding disappears
		// here too.
		return new String(data, StandardCharsets.UTF_8).trim();
	}

	public static byte[] toUtf8Bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	/** Zeroes every byte after the first NUL, so stale bytes behind the text are dropped. */
	public static byte[] zeroAfterNull(byte[] data) {
		boolean ended = false;
		// The first NUL itself is kept, and the array is changed in place and returned.
		for (int i = 0; i < data.length; i++) {
			if (ended) {
				data[i] = 0;
			} else if (data[i] == 0) {
				ended = true;
			}
		}
		return data;
	}

	/**
	 * Undoes the trade envelope scrambling in place: swaps the bits back, then XORs each byte
	 * with the key byte + 1 (SocketConnection.sendData does the two steps the other way round).
	 */
	public static void transformBytes(byte[] data, int length, byte[] key) {
		if (data == null || key == null || key.length == 0) {
			return;
		}
		// length may be shorter than data but must not exceed it. The key repeats every key.length
		// bytes.
		for (int i = 0; i < length; i++) {
			int b = data[i];
			int bits = 0;
			int[] from = { 3, 5, 7, 0, 6, 1, 4, 2 };
			for (int k = 0; k < 8; k++) {
				// Bit k of the result is bit from[k] of the input. The shift works on the
				// sign-extended int, but only the low 8 bits matter after the cast.
				bits |= (b >> from[k] & 1) << k;
			}
			// key + 1 is computed as an int, so a key byte of -1 XORs with 0 and leaves the byte
			// unchanged.
			data[i] = (byte) (bits ^ (key[i % key.length] + 1));
		}
	}

	/** Adds the client version and platform to a push body. */
	public static JSONObject addVersionInfo(JSONObject json) throws JSONException {
		// put replaces any existing value for these keys, and the same object is returned for
		// chaining.
		json.put("version", MobileTradeConfig.appVersion);
		json.put("platform", MobileTradeConfig.platform);
		return json;
	}

	public static long getCurrentDateMillis() {
		// The full current instant in milliseconds, not the start of a day.
		return System.currentTimeMillis();
	}

	/**
	 * A time as "yyyy-MM-dd HH:mm:ss" (China time): from epoch milliseconds (or seconds) given as
	 * digits, or from a date text in GMT, which is padded. Anything else is returned as it is.
	 */
	public static String formatDateGmt(String time) {
		SimpleDateFormat out = new SimpleDateFormat(DATE_TIME, Locale.US);
		out.setTimeZone(CHINA);
		String t = time.trim();
		// Fewer than 10 digits is not taken as a timestamp and falls through to the date parse.
		if (t.length() >= 10 && t.matches("\\d+")) {
			long ms = Long.parseLong(t);
			// Up to 10 digits counts as seconds and is multiplied by 1000, while 11 or more counts
			// as milliseconds.
			return out.format(new Date(t.length() <= 10 ? ms * 1000L : ms));
		}
		// Single-letter patterns accept unpadded fields. Because input is GMT and output is
		// +08:00, an hour of 1 appears as 09.
		SimpleDateFormat in = new SimpleDateFormat("y-M-d H:m:s", Locale.US);
		in.setTimeZone(TimeZone.getTimeZone("GMT"));
		in.setLenient(false);
		try {
			return out.format(in.parse(t));
		} catch (ParseException e) {
			// The original untrimmed text is returned on failure.
			return time;
		}
	}

	/** "yyyy-MM-dd HH:mm:ss" to "yy/MM/dd HH:mm". */
	public static String toShortDateTime(String dateTime) {
		if (dateTime.length() < 16) {
			return dateTime;
		}
		// Drops the century and the seconds, and turns '-' into '/'. Texts shorter than 16 chars
		// come back unchanged.
		return dateTime.substring(2, 16).replace('-', '/');
	}

	/** "yyyy-MM-dd HH:mm:ss" to "MM/dd". */
	public static String toShortDate(String dateTime) {
		if (dateTime.length() < 10) {
			return dateTime;
		}
		return dateTime.substring(5, 10).replace('-', '/');
	}

	/** "yyyy-MM-dd HH:mm:ss" to "HH:mm". */
	public static String toTimeOfDay(String dateTime) {
		if (dateTime.length() < 16) {
			return dateTime;
		}
		return dateTime.substring(11, 16);
	}

	/** Today plus the given days as "yyyy-MM-dd". */
	public static String dateOffsetString(int days) {
		// Uses the device's default time zone, unlike formatDateGmt. Negative days go back in
		// time.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, days);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
	}

	/** A leading "#" marks a server that sorts first; it is not shown. */
	public static String stripHashPrefix(String name) {
		// Only one leading '#' is removed.
		return name.startsWith("#") ? name.substring(1) : name;
	}

	/**
	 * Whether the version latest is newer than current, comparing the dot-separated parts as
	 * numbers where both are numbers, e.g. "1.2.10" is newer than "1.2.9".
	 */
	public static boolean isGreater(String current, String latest) {
		if (current == null || latest == null) {
			return false;
		}
		String[] a = current.trim().split("\\.");
		String[] b = latest.trim().split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			// A missing part counts as "0", so "1.2" and "1.2.0" are equal and the result is
			// false.
			String x = i < a.length ? a[i] : "0";
			String y = i < b.length ? b[i] : "0";
			int c;
			if (x.matches("\\d+") && y.matches("\\d+")) {
				// BigDecimal compares digit strings of any length without overflow and ignores
				// leading zeros.
				c = new BigDecimal(y).compareTo(new BigDecimal(x));
			} else {
				// Mixed or non-numeric parts compare as plain strings, by character code.
				c = y.compareTo(x);
			}
			if (c != 0) {
				return c > 0;
			}
		}
		return false;
	}

	/** The sum of two decimal texts; a blank or bad text counts as 0. */
	public static String addDecimalStrings(String a, String b) {
		return toDecimal(a).add(toDecimal(b)).toPlainString();
	}

	private static BigDecimal toDecimal(String text) {
		try {
			// A null text throws NullPointerException, which is caught here too, so null also
			// counts as 0. For example " 2.25 " plus "1.5" gives "3.75".
			return new BigDecimal(text.trim());
		} catch (RuntimeException e) {
			return BigDecimal.ZERO;
		}
	}

	/** Colours a view by the sign character of a formatPrice text. */
	public static void setSignColor(TextView view, String text) {
		// An empty text is treated as the neutral sign.
		char sign = text.length() == 0 ? ' ' : text.charAt(0);
		switch (sign) {
		case '+':
			view.setTextColor(Color.RED);
			break;
		case '-':
			view.setTextColor(Color.GREEN);
			break;
		case ' ':
			view.setTextColor(-7);
			break;
		default:
			// Any other first character, such as a digit, is shown in yellow.
			view.setTextColor(Color.YELLOW);
			break;
		}
	}

	/** Digits only, or with decimals allowed digits with one inner point, e.g. "12.5". */
	public static boolean isValidDecimal(String text, boolean decimals) {
		if (text == null) {
			return false;
		}
		// No sign, leading point or trailing point is allowed, so "12." and "-3" fail.
		return text.matches(decimals ? "\\d+(\\.\\d+)?" : "\\d+");
	}

	/** A price: a decimal with at most four decimal places. */
	public static boolean isValidPrice(String text) {
		return isValidDecimal(text, true) && hasAtMostFourDecimals(text);
	}

	public static boolean hasAtMostFourDecimals(String text) {
		int dot = text.indexOf('.');
		// "1.23456" has 5 characters after the point, so it fails.
		return dot < 0 || text.length() - dot - 1 <= 4;
	}

	/** Any text Java reads as a finite number. */
	public static boolean isNumeric(String text) {
		try {
			// parseDouble also accepts forms like "1e3", surrounding blanks and hex floats. "NaN"
			// and "Infinity" parse but are rejected by the next check, and null lands in the
			// catch.
			double d = Double.parseDouble(text);
			return !Double.isNaN(d) && !Double.isInfinite(d);
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** A point at either end, two points, or a leading zero before a digit, e.g. "012". */
	public static boolean isMalformedNumber(String text) {
		// "0" and "0.5" pass, "00" and "012" are flagged, and an empty text is not flagged.
		return text.startsWith(".") || text.endsWith(".") || text.indexOf('.') != text.lastIndexOf('.')
				|| (text.length() > 1 && text.charAt(0) == '0' && text.charAt(1) != '.');
	}

	public static boolean isExternalStorageMounted() {
		// A read-only mount has a different state string, so it returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
