/*
 * Leaves the order screen. It resets the global selected index, clears the contract code, finishes
 * the activity, clears pressPending, resets the trade handler and refreshes the market session.
 */
package com.lorsaren.trade;

import android.view.View;

import com.melvirex.chart.MarketSession;
import com.util.MobileTradeConfig;

final class OrderExitListener implements android.view.View.OnClickListener {
	final JTradeOrder order;
	
	OrderExitListener(JTradeOrder order) {
		this.order = order;
	}

	@Override
	public final void onClick(View view) {
		MobileTradeConfig.selectedIndex = 0;
        order.tradeHandler.contractCode = "";
        // finish() only schedules the close, so the resets below still run.
        order.finish();
        order.pressPending = false;
        order.tradeHandler.resetState();
        MarketSession.instance.refresh();
	}
}
