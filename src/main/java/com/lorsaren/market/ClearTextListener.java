/*
 * Click handler that sets the page's search field to empty text and changes nothing else.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * 清除搜索栏文字
 */
final class ClearTextListener implements View.OnClickListener {
	final TradeServerSelectPage page;

	ClearTextListener(TradeServerSelectPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		page.searchEdit.setText("");
	}
}
