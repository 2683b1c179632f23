/*
 * Click handler that only hides the soft keyboard through the order screen's hideKeyboard().
 */
package com.lorsaren.trade;

import android.view.View;

final class OrderRefreshListener implements android.view.View.OnClickListener {
	final JTradeOrder order;
	
	OrderRefreshListener(JTradeOrder order) {
		this.order = order;
	}

	@Override
	public final void onClick(View view) {
		order.hideKeyboard();
	}
}
