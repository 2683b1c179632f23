/*
 * Timer task that treats an expired session timeout as a disconnect by calling onDisconnect. The
 * package constructor ignores its byte argument.
 */
package com.net.session;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
	final NetworkSession owner;

	private TimeoutTask(NetworkSession networkSession) {
		this.owner = networkSession;
	}

	TimeoutTask(NetworkSession networkSession, byte marker) {
		this(networkSession);
	}

	@Override
	public final void run() {
		owner.onDisconnect();
	}
}
