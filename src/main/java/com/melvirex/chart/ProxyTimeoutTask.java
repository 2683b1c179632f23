/*
 * One-shot timer task armed by ProxyConnection that treats 60 seconds without a response as a lost
 * link and disconnects.
 */
package com.melvirex.chart;

import java.util.TimerTask;

final class ProxyTimeoutTask extends TimerTask {
	final ProxyConnection owner;
	ProxyTimeoutTask(ProxyConnection owner) {
		this.owner = owner;
	}
	@Override
	public final void run() {
		// 通讯超时
		owner.onDisconnect();
	}
	
}
