/*
 * Orders map entries by their Integer values, smallest first; SearchFilter sorts its matches with
 * it, so items matching earliest in their text come first.
 */
package com.lorsaren.widget;

import java.util.Comparator;
import java.util.Map;

final class FilterComparator implements Comparator {
	final SearchFilter filter;
	
	FilterComparator(SearchFilter filter) {
		this.filter = filter;
	}

	@Override
	public final int compare(Object obj, Object obj1) {
		Map.Entry entry = (Map.Entry)obj;
		Map.Entry entry1 = (Map.Entry)obj1;
		return ((Integer)entry.getValue()).intValue() - ((Integer)entry1.getValue()).intValue();
	}
}
