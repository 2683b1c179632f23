/*
 * Runnable that hides the page's floating letter view when it runs; the byte constructor argument
 * is ignored.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * 隐藏浮动的字母
 */
final class HideViewTask implements Runnable {
	final TradeServerSelectPage page;

	private HideViewTask(TradeServerSelectPage page) {
		this.page = page;
	}

	HideViewTask(TradeServerSelectPage page, byte flag) {
		this(page);
	}

	public final void run() {
		page.letterView.setVisibility(View.GONE);
	}
}
