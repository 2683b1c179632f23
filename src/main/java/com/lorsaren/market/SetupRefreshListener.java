/*
 * Only close runs here; SetupResetListener is the one that calls saveChanges before closing.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * Closes the screen without saving.
 */
final class SetupRefreshListener implements View.OnClickListener {

	SetupRefreshListener(JQuoteSelTaxiSetup setup) {
		this.setup = setup;
	}

	@Override
	public final void onClick(View view) {
		JQuoteSelTaxiSetup.close(this.setup);
	}
	
    final JQuoteSelTaxiSetup setup;
}
