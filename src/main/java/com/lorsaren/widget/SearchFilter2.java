/*
 * Filters the adapter's full list against the typed text in two passes and ranks the result. The
 * first pass keeps items whose initials contain the input's first three initials or fewer, in
 * order. The second skips names containing '#', then records a match position for items matched by
 * name (Chinese input), lowercased symbol, or pinyin. Matches are sorted by that position and
 * published by replacing adapter.items.
 */
package com.lorsaren.widget;

import android.widget.Filter;

import com.util.NamedItem;
import com.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SearchFilter2 extends Filter {
	final CatalogSearchAdapter adapter;

	SearchFilter2(CatalogSearchAdapter adapter) {
		this.adapter = adapter;
	}

	protected synchronized FilterResults performFiltering(
			CharSequence prefix) {
		// Stored lowercased on the adapter because getView reuses it for highlighting.
		adapter.keyword = prefix.toString().toLowerCase();
		final FilterResults results = new FilterResults();
		final List filtered = new ArrayList();
		final List tempFiltered = new ArrayList();
		// Keyed by item and kept in insertion order. Collections.sort is stable, so items with
		// equal positions stay in list order.
		Map sortedFiltered = new LinkedHashMap();
		if (adapter.allItems != null && adapter.allItems.size() != 0) {
			final String userInput = adapter.keyword;
			final int count = adapter.catalogNames.size();
			// Input longer than three initials is cut to three, and shorter input shortens len.
			final String trimInput = PinyinUtil.toInitials(userInput);
			int len = 3;
			if (trimInput.length() < len) {
				len = trimInput.length();
			}
			final char[] input = new char[len];
			for (int i = 0; i < len; i++) {
				input[i] = trimInput.charAt(i);
			}
			// keep items whose initials contain the first (up to three) input characters in order
			for (int i = 0; i < count; i++) {
				String t = (String) adapter.initials.get(i);
				int tl = t.length();
				int index = 0;
				// An empty keyword gives len 0, and every item is kept.
				if (len == 0) {
					tempFiltered.add(adapter.allItems.get(i));
					continue;
				}
				// This is an in-order subsequence scan. For example, input "xa" against initials
				// "xyza" matches x at 0 and a at 3, so index reaches 2 == len and the item is
				// kept.
				for (int j = 0; j < tl; j++) {
					if (t.charAt(j) == input[index]) {
						index++;
						if (index < len)
							continue;
						tempFiltered.add(adapter.allItems.get(i));
						break;
					}
				}

			}

			for (int i = 0; i < tempFiltered.size(); i++) {
				if (!((NamedItem) tempFiltered.get(i)).name.contains("#")) {
					// Chinese input is checked only against the name, with no symbol or pinyin
					// fallback.
					if (PinyinUtil.containsChinese(userInput)) {
						if (((NamedItem) tempFiltered.get(i)).name
								.contains(userInput)) {
							final int pos = ((NamedItem) tempFiltered
									.get(i)).name.indexOf(userInput);
							sortedFiltered.put(tempFiltered.get(i), pos);
						}
					} else if (((NamedItem) tempFiltered.get(i)).symbol
							.toLowerCase().contains(userInput)) {
						final int pos = ((NamedItem) tempFiltered.get(i)).symbol
								.toLowerCase().indexOf(userInput);
						sortedFiltered.put(tempFiltered.get(i), pos);
					} else if (PinyinUtil.matchPinyin(
							trimInput.toCharArray(), 0, 0, ((NamedItem) tempFiltered
									.get(i)).pinyin)) {
						// The rank is the shared static matchEnd left by matchPinyin.
						sortedFiltered.put(tempFiltered.get(i),
								PinyinUtil.matchEnd);
					}
				}
			}
		}
		List sortKeys = new ArrayList(sortedFiltered
				.entrySet());
		Collections.sort(sortKeys, new ResultComparator(this));
		for (int i = 0, count = sortKeys.size(); i < count; i++) {
			filtered.add(((Map.Entry) sortKeys.get(i)).getKey());
		}
		results.values = filtered;
		results.count = filtered.size();
		return results;
	}

	@SuppressWarnings("unchecked")
	protected void publishResults(CharSequence constraint,
			FilterResults results) {

		// results.values is always the ArrayList built in performFiltering. An empty result
		// invalidates the list instead of refreshing it.
		adapter.items = (ArrayList) results.values;
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}
