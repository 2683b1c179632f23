/*
 * Saves the typed price and quantity, opens ListViewTable in mode 4, and switches statusCode to 2,
 * setting the handler's isOrder only when the code actually changes.
 */
package com.lorsaren.trade;

import android.view.View;

final class OrderTypeFourListener implements android.view.View.OnClickListener {
	final JTradeOrder order;
	
	OrderTypeFourListener(JTradeOrder order) {
		this.order = order;
	}

	@Override
	public final void onClick(View view) {
		order.savedPrice = order.priceInput.getText().toString();
		order.savedNumber = order.numberInput.getText().toString();
        order.launchDialog(ListViewTable.class, 4);
        if(order.statusCode != 2)
        {
            order.tradeHandler.isOrder = 1;
            order.statusCode = 2;
        }
	}
}
