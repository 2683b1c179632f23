/*
 * Flushes the session's packet writer on a background thread, so a blocking write never stalls the
 * UI thread. No work is done once the flush finishes.
 */
package com.lorsaren.market;

import android.os.AsyncTask;

/**
 * This reconnects the quote connection in the background, when the market view resumes while the
 * session is not ready.
 */
final class ReconnectTask extends AsyncTask {

	final JMarketView market;

	private ReconnectTask(JMarketView market) {
		this.market = market;
	}

	/**
	 * The byte argument is not used. This constructor only forwards to the private one.
	 */
	ReconnectTask(JMarketView market, byte unused) {
		this(market);
	}

	@Override
	protected final void onPostExecute(Object result) {
	}

	@Override
	protected final Object doInBackground(Object... args) {
		market.marketSession.packetWriter.flush();
		// Returns nothing, since onPostExecute takes no result and does nothing.
		return null;
	}
}
