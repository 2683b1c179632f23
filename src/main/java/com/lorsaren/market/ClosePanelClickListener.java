/*
 * Closes the stock drawer with its animation when clicked; the isOpened check leaves a drawer that
 * is already closed untouched.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * 点击之后关闭抽屉
 */
final class ClosePanelClickListener implements View.OnClickListener {

	final JMarketView market;

	ClosePanelClickListener(JMarketView market) {
		this.market = market;
	}

	@Override
	public final void onClick(View v) {
		if (market.stockDrawer.isOpened())
			market.stockDrawer.animateClose();
	}
}
