/*
 * Each tap on the long title is handed to JMarketView.access$1000 with the owning market view;
 * this listener keeps no state of its own.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * Opens the sub-block popup under the long title.
 */
final class LongTitleClickListener implements View.OnClickListener {
	final JMarketView market;

	LongTitleClickListener(JMarketView market) {
		this.market = market;
	}

	@Override
	public final void onClick(View v) {
		JMarketView.access$1000(market);
	}
}
