/*
 * Fires once when PushConnection has received nothing for two minutes, posting a disconnect and
 * then running its full onDisconnect cleanup.
 */
package com.melvirex.chart;

import java.util.TimerTask;

final class PushTimeoutTask extends TimerTask {
	final PushConnection owner;
	PushTimeoutTask(PushConnection owner) {
		this.owner = owner;
	}
	@Override
	public final void run() {
		// 通讯超时
		owner.postDisconnect();
		owner.onDisconnect();
		System.out.println("====TimerTaskTimerTask====");
	}

}
