/*
 * Ends the app's process once the current main-thread work is done.
 */
package com.lorsaren.market;

import android.os.AsyncTask;
import android.os.Process;

/**
 * This runs after exitApp and ends the process. The suspend service stays, to carry offline push: only
 * CancelNoticeListener stops it, where offline push is off.
 */
final class ExitTask extends AsyncTask {

	final JMarketView market;

	private ExitTask(JMarketView market) {
		this.market = market;
	}

	/**
	 * The byte argument is not used. This constructor only forwards to the private one.
	 */
	ExitTask(JMarketView market, byte unused) {
		this(market);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// onPostExecute runs on the main thread after the empty doInBackground returns, so the
		// kill comes only after the main thread has finished the work it was doing when the task
		// started.
		Process.killProcess(Process.myPid());
	}

	@Override
	protected final Object doInBackground(Object... args) {
		return null;
	}
}
