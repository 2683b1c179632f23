/*
 * Saves the typed price and quantity, opens ListViewTable in mode 1, and switches statusCode to 0,
 * setting the handler's isOrder only when the code actually changes.
 */
package com.lorsaren.trade;

import android.view.View;

final class OrderQueryListener implements android.view.View.OnClickListener {
	final JTradeOrder order;
	
	OrderQueryListener(JTradeOrder order) {
		this.order = order;
	}

	@Override
	public final void onClick(View view) {
		order.savedPrice = order.priceInput.getText().toString();
		order.savedNumber = order.numberInput.getText().toString();
        order.launchDialog(ListViewTable.class, 1);
        if(order.statusCode != 0)
        {
            order.tradeHandler.isOrder = 1;
            order.statusCode = 0;
        }
	}
}
