/*
 * Timer task that, on every run, calls scheduleRefresh on the MarketSession passed to its
 * constructor.
 */
package com.melvirex.chart;

import java.util.TimerTask;

final class CacheRefreshTask extends TimerTask {
	final MarketSession owner;

	CacheRefreshTask(MarketSession session) {
		owner = session;
	}

	@Override
	public final void run() {
		owner.scheduleRefresh();
	}
}
