/*
 * Clears the price buttons' focus, the confirmShown flag and orderSide before calling submitOrder,
 * so the submission runs with those values reset.
 */
package com.lorsaren.trade;

import android.view.View;

final class OrderClearFocusListener implements android.view.View.OnClickListener {
	final JTradeOrder order;
	
	OrderClearFocusListener(JTradeOrder order) {
		this.order = order;
	}

	@Override
	public final void onClick(View view) {
		order.buyPriceButton.setFocusable(false);
        order.sellPriceButton.setFocusable(false);
        order.confirmShown = false;
        order.orderSide = 0;
        order.submitOrder();
	}
}
