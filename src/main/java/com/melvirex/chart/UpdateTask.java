/*
 * In trend mode, pads the manager's buffer forward to the minute count that MinuteCounter gives
 * for minStart..maxEnd by repeating the last stored point, then asks for a redraw.
 */
package com.melvirex.chart;

import com.b.c.calendar.MinuteCounter;
import com.lorsaren.ActivityDispatcher;

import java.util.Timer;
import java.util.TimerTask;

/** Extends the trend buffer up to the current minute count while the trend view is shown. */
final class UpdateTask extends TimerTask {

	final PriceManager manager;

	UpdateTask(PriceManager priceManager) {
		super();
		this.manager = priceManager;
	}

	@Override
	public final void run() {
		if( manager.owner.requestType == MarketSession.MODE_TREND ){
			int j = MinuteCounter.countInRange(manager.rule, manager.minStart, manager.maxEnd, manager.owner.hasPermission, manager.config.value);
			// Before padding, the running timer is cancelled; with permission, a new one starts
			// two minutes later and repeats every second.
			if (j > manager.entryCount) {
				manager.stopTimer();
				// Fills from the top down to entryCount, each slot taking the point at
				// entryCount-1.
				for (int i = j - 1; i >= manager.entryCount; i--) {
					if (manager.priceData.times.length > i) {
						manager.priceData.times[i] = manager.priceData.times[manager.entryCount - 1];
						manager.priceData.values[i] = manager.priceData.values[manager.entryCount - 1];
						manager.priceData.weights[i] = manager.priceData.weights[manager.entryCount - 1];
						manager.priceData.samples[i] = manager.priceData.samples[manager.entryCount - 1];
					}
				}

				manager.entryCount = j;
				if (manager.owner.hasPermission && (manager.timer == null)) {
					manager.timer = new Timer();
					manager.task = new UpdateTask(manager);
					manager.timer.schedule(manager.task, 120000L, 1000L);
				}
			}
			ActivityDispatcher.sendMessage(6);
		}
	}
}
