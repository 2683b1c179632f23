/*
 * Reconnect button of the disconnect dialog: re-enables notifications, then flushes the market
 * session's packet writer with no readiness check.
 */
package com.util;

import android.content.DialogInterface;

import com.lorsaren.market.JMarketView;

final class ReconnectListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		JMarketView.instance.notifyEnabled = true;
		JMarketView.instance.marketSession.packetWriter.flush();
	}
}
