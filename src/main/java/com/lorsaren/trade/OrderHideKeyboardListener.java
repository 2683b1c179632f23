/*
 * Puts the stored labels back on the price buttons and the price field, then hides the soft
 * keyboard.
 */
package com.lorsaren.trade;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class OrderHideKeyboardListener implements android.view.View.OnClickListener {
	final JTradeOrder order;
	
	OrderHideKeyboardListener(JTradeOrder order) {
		this.order = order;
	}

	@Override
	public final void onClick(View view) {
		order.buyPriceButton.setText(order.buyPrice);
        order.sellPriceButton.setText(order.sellPrice);
        order.priceInput.setText(JTradeOrder.counterpartyLabel);
        try
        {
            InputMethodManager inputmanger = (InputMethodManager)order.getSystemService("input_method");
            // If no view has focus, getCurrentFocus() returns null, the resulting exception is
            // caught, and the keyboard stays as it is.
            inputmanger.hideSoftInputFromWindow(order.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        catch (Exception e) { }
	}
}
