/*
 * Filters SearchAdapter's full list in two passes and ranks what remains. The first pass keeps
 * items whose pinyin holds, in order, the first three or fewer initials of the query. The second
 * pass keeps only items whose symbol (for a numeric query), lowercased code or initials match, and
 * records where the match starts. The survivors are sorted by that position and given to the
 * adapter in publishResults.
 */
package com.lorsaren.widget;

import android.widget.Filter;

import com.util.CatalogItem;
import com.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SearchFilter extends Filter {
	final SearchAdapter adapter;
	
	SearchFilter(SearchAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected final FilterResults performFiltering(CharSequence constraint) {
		adapter.filterText = constraint.toString().toLowerCase();
		FilterResults filterresults = new FilterResults();
		List list = new ArrayList();
		List list1 = new ArrayList();
		Map commodityCodeMap = new LinkedHashMap();
		if (adapter.allItems != null && adapter.allItems.size() != 0) {
			String s = adapter.filterText;
			// The loop is bounded by the size of titles; LoadTask fills titles, nicks and codes at
			// allItems' indexes.
			int size = adapter.titles.size();
			String temp = PinyinUtil.toInitials(s);
			int i = temp.length();
			// For example, initials "abcd" give the key "abc".
			if (i >= 3) {
				i = 3;
			}
			char[] quickFilterKey = new char[i];
			for(int k = 0; k < i; k++) {
				quickFilterKey[k] = temp.charAt(k);
			}
			// keep items whose nick contains the first key characters in order
			for(int l = 0; l < size; l++) {
				String nick = (String)adapter.nicks.get(l);
				// An empty key is matched by every nick.
				if(i == 0) {
					list1.add((CatalogItem)adapter.allItems.get(l));
					continue;
				}
				int i1 = nick.length();
				int nickMatchLength = 0;
				// For example, the key "abc" is found in "xaybzc" at positions 1, 3 and 5.
				for(int j1 = 0; j1 < i1; j1++) {
					// The characters must appear in order but need not be next to each other.
					if(nick.charAt(j1) == quickFilterKey[nickMatchLength]) {
						nickMatchLength++;
					} else {
						continue;
					}
					if(nickMatchLength >= i) {
						list1.add((CatalogItem)adapter.allItems.get(l));
						break;
					}
				}
			}

			int stockCodeMatchLength = list1.size();
			int stockCodeIndex;
			for (stockCodeIndex = 0; stockCodeIndex < stockCodeMatchLength; stockCodeIndex++) {
				// A numeric query is checked only against the symbol; the code and initials tests
				// are not tried for it.
				if (PinyinUtil.isNumeric(s)) {
					if (((CatalogItem) list1.get(stockCodeIndex)).getSymbol().contains(s)) {
						int index = ((CatalogItem) list1.get(stockCodeIndex)).getSymbol().indexOf(s);
						commodityCodeMap.put((CatalogItem) list1.get(stockCodeIndex), Integer.valueOf(index));
					}
				} else {
					if(((CatalogItem) list1.get(stockCodeIndex)).code.toLowerCase().contains(adapter.filterText)) {
						int commodityCode = ((CatalogItem) list1.get(stockCodeIndex)).code.toLowerCase().indexOf(adapter.filterText);
						commodityCodeMap.put((CatalogItem) list1.get(stockCodeIndex), commodityCode);
					} else
					if(PinyinUtil.matchInitials(temp.toCharArray(), 0, 0, ((CatalogItem)list1.get(stockCodeIndex)).initials)){
						// matchIndex is the static position set by the matchInitials call just
						// above.
						commodityCodeMap.put((CatalogItem)list1.get(stockCodeIndex), PinyinUtil.matchIndex);
					}
				}
			}
		}
		// LinkedHashMap keeps list1's order and Collections.sort is stable, so items with equal
		// match positions keep that order.
		List mapList = new ArrayList(commodityCodeMap.entrySet());
		Collections.sort(mapList, new FilterComparator(this));
		for(int j = 0; j < mapList.size(); j++) {
			list.add((((Map.Entry)mapList.get(j)).getKey()));
		}
		filterresults.values = list;
		filterresults.count = list.size();
		return filterresults;
	}

	@Override
	protected final void publishResults(CharSequence charsequence, FilterResults filterresults) {
		adapter.items = (List)filterresults.values;
		// An empty result invalidates the data set instead of announcing a change.
		if(filterresults.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}
