/*
 * Filters the server list as the search text changes, switching between the full list with its
 * side bar and the search results list; only onTextChanged does any work.
 */
package com.lorsaren.market;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索栏文本变化监听
 */
final class SearchTextWatcher2 implements TextWatcher {
	final TradeServerSelectPage page;

	SearchTextWatcher2(TradeServerSelectPage page) {
		this.page = page;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

		String code = s.toString();
		if (s.length() > 0) {
			// Text with outer spaces, e.g. "  ab ", is rewritten as "ab" with the cursor at its
			// end; text made only of spaces stops here.
			if (code.contains(" ") && !code.trim().equals(code)) {
				code = code.trim();
				page.searchEdit.setText(code);
				page.searchEdit.setSelection(code.length());
				
				if (code.equals("")) {
					return;
				}
			}
			// Until the adapter exists and has loaded, the text is kept in searchText instead of
			// being filtered.
			if (page.searchAdapter == null) {
				page.searchText = code;
			} else {
				if (!page.searchAdapter.isLoaded()) {
					page.searchText = code;
				} else {

					page.searchAdapter.getFilter().filter(code);

					page.clearButton.setVisibility(View.VISIBLE);
					page.listView.setVisibility(View.GONE);
					page.searchListView.setVisibility(View.VISIBLE);
					page.sideBar.setVisibility(View.INVISIBLE);
				}
			}

		} else {
			page.clearButton.setVisibility(View.GONE);
			page.listView.setVisibility(View.VISIBLE);
			page.searchListView.setVisibility(View.GONE);
			page.sideBar.setVisibility(View.VISIBLE);
		}
	}
}
