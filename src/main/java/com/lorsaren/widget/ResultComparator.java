/*
 * Orders map entries by their Integer values, smallest first, so SearchFilter2 lists earlier match
 * positions first.
 */
package com.lorsaren.widget;

import java.util.Comparator;
import java.util.Map;

final class ResultComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		// For example, values 0 and 2 give -2, so the entry with 0 sorts first.
		return ((Integer) ((Map.Entry) o1).getValue()).intValue()
				- ((Integer) ((Map.Entry) o2).getValue()).intValue();
	}

	final SearchFilter2 filter;

	ResultComparator(SearchFilter2 searchfilter) {
		filter = searchfilter;
	}
}
