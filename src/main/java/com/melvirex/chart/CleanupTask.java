/*
 * Timer task that prints a cleanup notice, then calls cleanupCache on owner.
 */
package com.melvirex.chart;

import java.util.TimerTask;

final class CleanupTask extends TimerTask {
	MarketSession owner;
	@Override
	public final void run()
	{
		System.out.println("清理数据...");
		this.owner.cleanupCache();
	}

}
