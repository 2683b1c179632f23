/*
 * Timer task that calls syncMarketInfo on the MarketSession given to its constructor on every run.
 */
package com.melvirex.chart;

import java.util.TimerTask;

final class ReportTask extends TimerTask {
	final MarketSession owner;
	ReportTask(MarketSession session)
	{
		owner=session;
	}
	@Override
	public final void run() {
		owner.syncMarketInfo();
	}

}
