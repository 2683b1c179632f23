/*
 * Runs the session's data request on a background thread, then sends message 36 from onPostExecute
 * on the UI thread. The message therefore goes out only after requestData has returned, never
 * before or alongside it.
 */
package com.lorsaren.market;

import android.os.AsyncTask;

import com.lorsaren.ActivityDispatcher;

/**
 * This asks the quote session for the market data in the background. Afterwards message 36 binds
 * the session to the quote view, which builds the market home from it.
 */
final class LoadDataTask extends AsyncTask {

	final JMarketView market;

	private LoadDataTask(JMarketView market) {
		this.market = market;
	}

	/**
	 * The byte argument is not used. This constructor only forwards to the private one.
	 */
	LoadDataTask(JMarketView market, byte unused) {
		this(market);
	}

	@Override
	protected final void onPostExecute(Object result) {
		ActivityDispatcher.sendMessage(36);
	}

	@Override
	protected final Object doInBackground(Object... args) {
		market.marketSession.requestData();
		// No result is produced, and onPostExecute does not read the one it receives.
		return null;
	}
}
