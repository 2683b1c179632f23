/*
 * Waits one second on a background thread, then on the UI thread refreshes the market list only
 * when the session's request type, masked with 0xFF00 to drop its low byte, equals
 * MarketSession.MODE_TREND.
 */
package com.melvirex.chart;

import android.os.AsyncTask;

import com.lorsaren.ActivityDispatcher;

final class ReloadTask extends AsyncTask {
	final TradeConnection owner;
	ReloadTask(TradeConnection owner) {
		this.owner = owner;
	}
	@Override
	protected final Object doInBackground(Object... params) {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}
	@Override
	protected final void onPostExecute(Object result) {
		if ((owner.session.requestType & 0xFF00) == MarketSession.MODE_TREND) {
			ActivityDispatcher.sendMessage(86);
			owner.session.refreshList(true);
		}
	}
}
