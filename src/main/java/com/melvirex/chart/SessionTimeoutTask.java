/*
 * Timer task that, when it fires, reports a timed-out link to its TradeSession by calling
 * onDisconnect.
 */
package com.melvirex.chart;

import java.util.TimerTask;

final class SessionTimeoutTask extends TimerTask {
	final TradeSession owner;

	SessionTimeoutTask(TradeSession owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// 通讯超时
		owner.onDisconnect();
	}

}
