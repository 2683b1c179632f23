/*
 * Dialog OK handler for the setup screen: it closes the screen first, then asks the shared
 * JMarketView instance to restart the app.
 */
package com.lorsaren.system;

import android.content.DialogInterface;

import com.lorsaren.market.JMarketView;

final class AlertOkClickListener implements DialogInterface.OnClickListener {
	private final JQuoteChildSetUp owner;
	AlertOkClickListener(JQuoteChildSetUp owner) {
		super();
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		owner.finish();
		JMarketView.instance.restartApp();
	}
}
