/*
 * Checks that names become upper-case pinyin search keys and initials. It checks that typed
 * letters match those keys and leave the match position in static fields. It also checks that
 * CatalogItemComparator orders items by the pinyin of their names.
 */
package com.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class SearchKeysTest {

	/**
	 * Builds an item the way the catalogue does: the key text is the name followed by the id, and
	 * it feeds the pinyin key, the initials and the char table.
	 */
	private static CatalogItem item(String place, String id, String name) {
		String key = name + id;
		return new CatalogItem(place, id, name, SearchKeyBuilder.buildKey(TextConverter.convert(key)),
				PinyinUtil.toInitials(key), SearchKeyBuilder.buildCharTable(key));
	}

	@Test
	public void keysArePinyinInUpperCase() {
		// Full-width digits come out as ASCII 1004 after TextConverter.convert.
		assertEquals("NANFANGQIHUO1004", SearchKeyBuilder.buildKey(TextConverter.convert("南方期货１００４")));
		// The space in the name leaves no mark in the initials.
		assertEquals("NFQH1004", PinyinUtil.toInitials("南方 期货1004"));
		assertEquals("NAN FANG QI HUO", PinyinUtil.toPinyin("南方期货"));
	}

	@Test
	public void typedInitialsMatchAndTellWhereTheMatchEnds() {
		assertTrue(PinyinUtil.matchInitials("QH".toCharArray(), 0, 0, "NFQH1004"));
		// The call leaves the index of the last matched letter, H at 3, in a static field, so it
		// must be read straight after the match.
		assertEquals(3, PinyinUtil.matchIndex);
		assertFalse(PinyinUtil.matchInitials("HQ".toCharArray(), 0, 0, "NFQH1004"));
		assertTrue(PinyinUtil.matchPinyin("FQ".toCharArray(), 0, 0, PinyinUtil.toPinyin("南方期货")));
		assertEquals(2, PinyinUtil.matchEnd);
	}

	@Test
	public void catalogueIsOrderedByPinyin() {
		CatalogItem[] items = { item("上海", "1003", "海湾期货"), item("北京", "1001", "北方期货"),
				item("广东", "1004", "南方期货"), item("上海", "1002", "东方期货") };
		Arrays.sort(items, new CatalogItemComparator());
		String[] names = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			names[i] = items[i].name;
		}
		// The order follows the pinyin BEI, DONG, HAI, NAN, not the place or the id.
		assertArrayEquals(new String[] { "北方期货", "东方期货", "海湾期货", "南方期货" }, names);
	}
}
