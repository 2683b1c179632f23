/*
 * Saves the typed price and quantity, opens ListViewTable in mode 2, and switches statusCode to 1,
 * setting the handler's isOrder only when the code actually changes.
 */
package com.lorsaren.trade;

import android.view.View;

final class OrderTypeTwoListener implements android.view.View.OnClickListener {
	final JTradeOrder order;
	
	OrderTypeTwoListener(JTradeOrder order) {
		this.order = order;
	}

	@Override
	public final void onClick(View view) {
		order.savedPrice = order.priceInput.getText().toString();
		order.savedNumber = order.numberInput.getText().toString();
        order.launchDialog(ListViewTable.class, 2);
        if(order.statusCode != 1)
        {
            order.tradeHandler.isOrder = 1;
            order.statusCode = 1;
        }
	}
}
