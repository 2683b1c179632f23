/*
 * Handles the title bar's add/remove-selected button for JMarketView.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * 标题栏的加/减自选按钮: runs the add-selected action (401) and updates the button's icon.
 */
final class AddSelClickListener implements View.OnClickListener {
	final JMarketView market;

	AddSelClickListener(JMarketView market) {
		this.market = market;
	}

	@Override
	public final void onClick(View v) {
		market.quoteView.handleActionCode(market, 401);
		// Runs after the action, so the icon shows the state the action left.
		market.updateAddIcon();
	}
}
