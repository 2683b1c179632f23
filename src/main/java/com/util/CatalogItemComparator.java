/*
 * Compares catalogue items with String.compareTo on sortKey, so the order is case-sensitive and by
 * UTF-16 code unit.
 */
package com.util;

import java.util.Comparator;

/**
 * Orders the catalogue by its pinyin sort key, so the A-Z side bar and the letter headers follow
 * the list.
 */
public final class CatalogItemComparator implements Comparator<CatalogItem> {

	@Override
	public int compare(CatalogItem a, CatalogItem b) {
		return a.sortKey.compareTo(b.sortKey);
	}
}
