package com.lorsaren.market;

import android.view.View;

/**
 * Resets the items, then redraws them with the reset state.
 */
final class SetupResetListener implements View.OnClickListener {
	SetupResetListener(JQuoteSelTaxiSetup setup) {
		this.setup = setup;
	}

	@Override
	public final void onClick(View view) {
		JQuoteSelTaxiSetup.resetItems(this.setup);
		JQuoteSelTaxiSetup.refreshItems(this.setup);
	}

	final JQuoteSelTaxiSetup setup;
}
