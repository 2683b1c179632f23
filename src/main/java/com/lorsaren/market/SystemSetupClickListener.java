/*
 * Each tap passes the market view and code 424 to the quote view's handleActionCode, the same
 * entry point the menu action codes go through.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * 标题栏的系统设置按钮: runs the system setup action (424).
 */
final class SystemSetupClickListener implements View.OnClickListener {
	final JMarketView market;

	SystemSetupClickListener(JMarketView market) {
		this.market = market;
	}

	@Override
	public final void onClick(View v) {
		market.quoteView.handleActionCode(market, 424);
	}
}
