/*
 * Each tap passes SlidingBlockSetUp.class to the market view's launchAndFinish; the listener does
 * nothing else.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * The button at the end of the block bar opens the block setup, which edits the bar's blocks.
 */
final class SlidingButtonListener implements View.OnClickListener {
	final JMarketView market;

	SlidingButtonListener(JMarketView market) {
		this.market = market;
	}

	@Override
	public final void onClick(View v) {
		market.launchAndFinish(SlidingBlockSetUp.class);
	}
}
