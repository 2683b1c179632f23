/*
 * Home button of JMarketView's title bar.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * 首页按钮: returns the quote view to the market home.
 */
final class HomeButtonListener implements View.OnClickListener {
	final JMarketView market;

	HomeButtonListener(JMarketView market) {
		this.market = market;
	}

	@Override
	public final void onClick(View v) {
		// Works on the quote view already shown; no new screen is started.
		market.quoteView.showMarketHome();
	}
}
