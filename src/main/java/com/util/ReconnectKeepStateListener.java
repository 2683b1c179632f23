package com.util;

import android.content.DialogInterface;

import com.lorsaren.market.JMarketView;

final class ReconnectKeepStateListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		JMarketView.instance.reconnecting = true;
		JMarketView.instance.tradeClient.connection.reconnect();
		
		// Reconnects quotes only if they are not stopped and not already connecting, to avoid a
		// second concurrent attempt.
		if (!JMarketView.instance.quoteClient.stopped && !JMarketView.instance.quoteClient.connection.connecting)
			JMarketView.instance.quoteClient.connection.reconnect();
						
		// Cleared last so the offline dialog can show again.
		JMarketView.instance.tradeClient.offlineDialogShown = false;
	}
}
