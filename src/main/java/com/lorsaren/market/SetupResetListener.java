package com.lorsaren.market;

import android.view.View;

/**
 * Saves the new order and deletions, then closes the screen.
 */
final class SetupResetListener implements View.OnClickListener {
	SetupResetListener(JQuoteSelTaxiSetup setup) {
		this.setup = setup;
	}

	@Override
	public final void onClick(View view) {
		JQuoteSelTaxiSetup.saveChanges(this.setup);
		JQuoteSelTaxiSetup.close(this.setup);
	}

	final JQuoteSelTaxiSetup setup;
}
