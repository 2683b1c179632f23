/*
 * Runs on TradeConnection's 5-second timer and, once more than 120000 ms have passed since its
 * last activity, calls onConnect, resets the activity time, stops the timer and starts a reconnect
 * through startRefresh.
 */
package com.melvirex.chart;

import java.util.TimerTask;

final class IdleCheckTask extends TimerTask {
	final TradeConnection owner;

	IdleCheckTask(TradeConnection owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (System.currentTimeMillis() - owner.lastActiveTime > 120000) {
			owner.onConnect();
			owner.lastActiveTime = System.currentTimeMillis();
			owner.cancelTimer();
			owner.startRefresh();
		}
	}

}
