/*
 * Passes each tap to the quote view as menu item index 2, so it takes the same path as that item
 * does in the home grid's handling.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * 标题栏的消息按钮: opens the message centre, the same as the home grid's third icon.
 */
final class NotificationClickListener implements View.OnClickListener {
	final JMarketView market;

	NotificationClickListener(JMarketView market) {
		this.market = market;
	}

	@Override
	public final void onClick(View v) {
		market.quoteView.handleMenuItem(2);
	}
}
