/*
 * Returns the order form to its defaults: open position, price buttons unpressed and unfocused
 * with their stored labels, the big-open widgets hidden, the counterparty label in the price field
 * and the configured default quantity.
 */
package com.lorsaren.trade;

import android.view.View;

import com.util.MobileTradeConfig;

final class OrderResetListener implements android.view.View.OnClickListener {
	final JTradeOrder order;
	
	OrderResetListener(JTradeOrder order) {
		this.order = order;
	}

	@Override
	public final void onClick(View view) {
		// 0 is the offset flag that OrderSubmitListener uses for open, which matches the open
		// radio being checked below.
		order.tradeHandler.offsetFlag = 0;
		order.buyPriceButton.setFocusable(false);
        order.sellPriceButton.setFocusable(false);
        order.hideBigOpen = true;
        order.openRadio.setChecked(true);
        order.closeRadio.setChecked(false);
        order.closeTodayRadio.setChecked(false);
        order.buyPriceButton.setPressed(false);
        order.sellPriceButton.setPressed(false);
        order.buyPriceButton.setText(order.buyPrice);
        order.sellPriceButton.setText(order.sellPrice);
        order.bigNumLabel.setVisibility(View.GONE);
        order.bigOpenView.setVisibility(View.GONE);
        order.priceInput.setText(JTradeOrder.counterpartyLabel);
        order.numberInput.setText(String.valueOf(MobileTradeConfig.getTradeClient().tradeSettings.entrustNumber));
        // The handler's selectedValue mirrors the quantity field, so both start from the same
        // default.
        order.tradeHandler.selectedValue = String.valueOf(MobileTradeConfig.getTradeClient().tradeSettings.entrustNumber);
	}
}
