/*
 * Each tap sends action code 401, together with the market view, to the quote view's
 * handleActionCode, which does the adding or removing. The listener keeps no state of its own
 * apart from the market reference.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * Taps on the drawer's top-left bar, which JSlidingDrawer passes on instead of dragging. The bar
 * holds the add/cut button, so a tap adds the current stock to or removes it from the watch list.
 */
final class TopLeftClickListener implements View.OnClickListener {
	final JMarketView market;

	private TopLeftClickListener(JMarketView market) {
		this.market = market;
	}

	/**
	 * The byte argument is not used. This constructor only forwards to the private one.
	 */
	TopLeftClickListener(JMarketView market, byte unused) {
		this(market);
	}

	@Override
	public final void onClick(View v) {
		market.quoteView.handleActionCode(market, 401);
	}
}
