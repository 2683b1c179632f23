/*
 * Both builders walk the text without whitespace and rely on PinyinUtil.readings and syllable, so
 * non-Chinese characters enter both keys as themselves, upper-cased. The table gives one row per
 * remaining character, letting a typed initial match any reading of a polyphonic character.
 */
package com.util;

/**
 * The search keys of a catalogue entry: the full pinyin and the letters each character may
 * start with. Spaces are left out.
 */
public final class SearchKeyBuilder {

	private SearchKeyBuilder() {
	}

	/** The pinyin of each character (first reading), run together in upper case. */
	public static String buildKey(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (!Character.isWhitespace(c)) {
				sb.append(PinyinUtil.syllable(c));
			}
		}
		return sb.toString();
	}

	/** For each character the distinct first letters of all its readings. */
	public static char[][] buildCharTable(String text) {
		String trimmed = text.replaceAll("\\s", "");
		char[][] table = new char[trimmed.length()][];
		for (int i = 0; i < trimmed.length(); i++) {
			char c = trimmed.charAt(i);
			String[] r = PinyinUtil.readings(c);
			if (r == null) {
				table[i] = new char[] { Character.toUpperCase(c) };
				continue;
			}
			StringBuilder letters = new StringBuilder();
			for (String reading : r) {
				// Readings sharing a first letter add it once, so readings CHANG and ZHANG give
				// the row {'C','Z'}.
				if (letters.indexOf(reading.substring(0, 1)) < 0) {
					letters.append(reading.charAt(0));
				}
			}
			table[i] = letters.toString().toCharArray();
		}
		return table;
	}
}
