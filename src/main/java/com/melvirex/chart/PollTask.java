/*
 * Timer task that, depending on push mode and the heartbeat setting, either dispatches the owner's
 * selected item or checks pending work.
 */
package com.melvirex.chart;

import com.util.MobileTradeConfig;

import java.util.TimerTask;

final class PollTask extends TimerTask {
	final MarketSession owner;

	PollTask(MarketSession session) {
		owner = session;
	}

	@Override
	public final void run() {
		if ((!MobileTradeConfig.pushMode)
				&& (MobileTradeConfig.heartbeatSeconds != 0)) {
			owner.dispatchSelected();
		} else if ((MobileTradeConfig.pushMode)
				&& (owner.requestCount >= 3)) {
			owner.dispatchSelected();
			owner.requestCount = 0;
		} else {
			owner.checkPending();
		}
	}
}
