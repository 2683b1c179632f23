/*
 * Hides the soft keyboard on any touch of the panel; returning false lets the touch still reach
 * the view's own handling.
 */
package com.lorsaren.market;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸到面板部分软键盘将被隐藏
 */
final class PanelHideTouchListener implements View.OnTouchListener {
	final TradeServerSelectPage page;

	PanelHideTouchListener(TradeServerSelectPage page) {
		this.page = page;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		page.hideSoftInput();
		return false;
	}
}
