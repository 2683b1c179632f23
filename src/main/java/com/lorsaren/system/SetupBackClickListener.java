/*
 * Back button of the setup screen: it closes the screen, then calls JMarketView.noopB.
 */
package com.lorsaren.system;

import android.view.View;

import com.lorsaren.market.JMarketView;

final class SetupBackClickListener implements View.OnClickListener {
	private final JQuoteChildSetUp owner;
	SetupBackClickListener(JQuoteChildSetUp owner) {
		super();
		this.owner = owner;
	}
	public final void onClick(View v) {
		owner.finish();
		JMarketView.noopB();
	}
}
