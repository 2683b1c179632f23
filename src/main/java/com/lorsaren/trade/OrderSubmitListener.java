/*
 * Resolves and checks the order price, then asks the trade handler for the available amount for
 * the chosen offset type and shows the big-open widgets for the answer.
 */
package com.lorsaren.trade;

import android.view.View;

final class OrderSubmitListener implements android.view.View.OnClickListener {
	final JTradeOrder order;
	
	OrderSubmitListener(JTradeOrder order) {
		this.order = order;
	}

	@Override
	public final void onClick(View view) {
		order.bigOpenView.setText("");
		String s4 = order.priceInput.getEditableText().toString();
		// A price of "0", an empty price or the counterparty label falls back to buyPrice, or to
		// latestPrice when buyPrice is empty; for example, "0" with an empty buyPrice and
		// latestPrice "3520" gives "3520".
		if (s4.equals("0") || s4.equals("") || s4.equals(JTradeOrder.counterpartyLabel)) {
			if (order.buyPrice.equals("")) {
				s4 = order.latestPrice;
			} else {
				s4 = order.buyPrice;
			}
		}
		if(order.checkPriceInput(s4)) {
			// Open is 0, close is 1 and close-today is 2; with no radio checked the type is 0.
			int type;
			if (order.openRadio.isChecked()) {
				type = 0;
			} else if (order.closeRadio.isChecked()) {
				type = 1;
			} else if (order.closeTodayRadio.isChecked()) {
				type = 2;
			}else {
				type = 0;
			}
			order.hideBigOpen = false;
			order.bigOpenView.setVisibility(0);
			order.bigNumLabel.setVisibility(0);
			order.tradeHandler.offsetFlag = type;
			order.tradeHandler.queryEnableAmount(order.contractCode, s4, type);
		 }
	}
}
