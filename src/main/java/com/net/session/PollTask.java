/*
 * Timer task that cancels its own poll timer and then has the TradeHandler send a heartbeat, so it
 * fires once per startPoll.
 */
package com.net.session;

import java.util.TimerTask;

final class PollTask extends TimerTask {
	final NetworkSession owner;

	PollTask(NetworkSession owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.stopPoll();
		owner.owner.sendHeartbeat();
	}
}
