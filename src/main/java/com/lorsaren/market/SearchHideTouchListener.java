/*
 * Hides the soft keyboard whenever the search area is touched; returning false lets the touch
 * reach the view as usual.
 */
package com.lorsaren.market;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸搜索栏后软键盘将被隐藏
 */
final class SearchHideTouchListener implements View.OnTouchListener {
	final TradeServerSelectPage page;

	SearchHideTouchListener(TradeServerSelectPage page) {
		this.page = page;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		page.hideSoftInput();
		return false;
	}
}
