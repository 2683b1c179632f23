/*
 * Click handler that passes the tapped tab's view id to the quote view's sub-menu handling.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * 触发标签点击命令
 */
final class MarketTabClickListener implements View.OnClickListener {

	final JMarketView market;

	MarketTabClickListener(JMarketView context) {
		this.market = context;
	}

	@Override
	public final void onClick(View view) {
		int viewId = view.getId();
		market.quoteView.handleSubMenuClick(market, viewId);
	}

}
