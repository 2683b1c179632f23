/*
 * Turns Chinese text into upper-case pinyin keys through pinyin4j and matches typed keys against
 * them. syllable falls back to the upper-cased character itself, so letters and digits pass into
 * every key. The match methods return only a boolean and leave the position in a public static
 * field, so callers must read matchIndex or matchEnd right after a true result, and concurrent
 * searches overwrite each other's positions.
 */
package com.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin keys for the search lists, in upper case. toPinyin gives one syllable per character of
 * the text, separated by spaces, so a match can be mapped back to a character position.
 */
public final class PinyinUtil {
	/** Position in the initials where the last matchInitials match ended. */
	public static int matchIndex = -1;
	/** Character position where the last matchPinyin match ended. */
	public static int matchEnd = -1;

	/**
	 * Configured once in the static block and shared by every lookup: upper case, no tone digits,
	 * and ü written as V.
	 */
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	private PinyinUtil() {
	}

	/** All readings of a Chinese character, or null for any other character. */
	static String[] readings(char c) {
		if (!isChinese(c)) {
			return null;
		}
		try {
			String[] r = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			// An empty array is turned into null so callers test one case only; a format error
			// below is also reported as null.
			return r == null || r.length == 0 ? null : r;
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
	}

	/** The first reading of a Chinese character, or the character itself in upper case. */
	static String syllable(char c) {
		String[] r = readings(c);
		return r == null ? String.valueOf(Character.toUpperCase(c)) : r[0];
	}

	private static boolean isChinese(char c) {
		// The basic CJK Unified Ideographs block, U+4E00 to U+9FA5; other characters, including
		// extension-block ideographs, count as non-Chinese.
		return c >= '\u4e00' && c <= '\u9fa5';
	}

	public static String toPinyin(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// One syllable per character, with whitespace as _, keeps the syllable index equal to
			// the character index: "中 A" gives "ZHONG _ A".
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(Character.isWhitespace(c) ? "_" : syllable(c));
		}
		return sb.toString();
	}

	public static String toInitials(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Whitespace is dropped here, so when the text has spaces an initials position no
			// longer equals a character position.
			if (!Character.isWhitespace(c)) {
				sb.append(syllable(c).charAt(0));
			}
		}
		return sb.toString();
	}

	public static boolean containsChinese(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (isChinese(text.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	public static boolean isNumeric(String text) {
		// An empty string is not numeric; isDigit also accepts non-ASCII Unicode digits.
		if (text.length() == 0) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isDigit(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Whether key from keyIndex on stands in the initials at or after position from; on a match
	 * matchIndex is set to the position of its last letter.
	 */
	public static boolean matchInitials(char[] key, int keyIndex, int from, String initials) {
		int n = key.length - keyIndex;
		if (n <= 0) {
			return false;
		}
		// Case-sensitive compare, so the key must already be upper case. Example: key "ZG" from 0
		// against "AZG" fails at start 0, matches at 1 and sets matchIndex to 1 + 2 - 1 = 2; on
		// false, matchIndex keeps its old value.
		for (int start = from; start + n <= initials.length(); start++) {
			int j = 0;
			while (j < n && initials.charAt(start + j) == key[keyIndex + j]) {
				j++;
			}
			if (j == n) {
				matchIndex = start + n - 1;
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether key from keyIndex on gives the first letters of consecutive syllables of a toPinyin
	 * text, starting at syllable from or later; on a match matchEnd is set to the character of
	 * its last syllable.
	 */
	public static boolean matchPinyin(char[] key, int keyIndex, int from, String pinyin) {
		int n = key.length - keyIndex;
		if (n <= 0 || pinyin.length() == 0) {
			return false;
		}
		String[] syllables = pinyin.split(" ");
		// from counts syllables, which equal characters: key "GR" against "ZHONG GUO REN" matches
		// at start 1 and sets matchEnd to 1 + 2 - 1 = 2.
		for (int start = from; start + n <= syllables.length; start++) {
			int j = 0;
			while (j < n && syllables[start + j].length() > 0
					&& syllables[start + j].charAt(0) == key[keyIndex + j]) {
				j++;
			}
			if (j == n) {
				matchEnd = start + n - 1;
				return true;
			}
		}
		return false;
	}
}
