/*
 * Maps full-width ASCII variants and the ideographic space to plain ASCII, leaving every other
 * character unchanged.
 */
package com.util;

/**
 * Turns full-width letters, digits and signs (and the ideographic space) into their ASCII forms.
 */
public final class TextConverter {

	private TextConverter() {
	}

	public static String convert(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			if (c == '\u3000') {
				chars[i] = ' ';
			} else if (c >= '\uff01' && c <= '\uff5e') {
				// U+FF01..U+FF5E sit 0xFEE0 above ASCII 0x21..0x7E, so Ａ (U+FF21) becomes A
				// (U+0041).
				chars[i] = (char) (c - 0xfee0);
			}
		}
		return new String(chars);
	}
}
