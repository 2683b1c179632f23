/*
 * Exit-trade button of the offline dialog: posts message 34849 through ActivityDispatcher, then
 * marks the trade handler not ready.
 */
package com.util;

import android.content.DialogInterface;

import com.lorsaren.ActivityDispatcher;
import com.lorsaren.market.JMarketView;

final class ExitTradeListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ActivityDispatcher.sendMessage(34849);
		JMarketView.instance.tradeHandler.ready = false;
	}
}
