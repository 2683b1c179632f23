package com.util;

import android.content.DialogInterface;

import com.lorsaren.market.JMarketView;

final class ReconnectKeepStateListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		JMarketView.instance.notifyEnabled = true;
		JMarketView.instance.tradeHandler.connection.reconnect();
		
		// Reconnects quotes only if they are not ready and not already reconnecting, to avoid a
		// second concurrent attempt.
		if (!JMarketView.instance.marketSession.isReady && !JMarketView.instance.marketSession.packetWriter.reconnecting)
			JMarketView.instance.marketSession.packetWriter.flush();
						
		// Cleared last so the offline dialog can show again.
		JMarketView.instance.tradeHandler.ready = false;
	}
}
