package com.lorsaren.market;

import android.view.View;

/**
 * Redraws the setup items.
 */
final class SetupRefreshListener implements View.OnClickListener {

	SetupRefreshListener(JQuoteSelTaxiSetup setup) {
		this.setup = setup;
	}

	@Override
	public final void onClick(View view) {
		JQuoteSelTaxiSetup.refreshItems(this.setup);
	}
	
    final JQuoteSelTaxiSetup setup;
}
