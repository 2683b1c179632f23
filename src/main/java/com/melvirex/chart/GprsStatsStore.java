/*
 * Tracks network traffic counters for the current run next to cumulative history counters,
 * persisted in the GPRS129 preferences file. load restores the history values, history start and
 * online time, then zeroes the current-run counters so each run counts from zero. accumulate adds
 * a batch of deltas to the current-run counters and writes the counters to the file only when
 * asked, with a synchronous commit.
 */
package com.melvirex.chart;

import android.content.SharedPreferences;

public final class GprsStatsStore {
	final AppPreferences owner;
	public int sendGprsCount;
	public int receiveGprsCount;
	public int sendGprsHistory;
	public int receiveGprsHistory;
	public int sendDataCount;
	public int receiveDataCount;
	public int sendDataHistory;
	public int receiveDataHistory;
	public int disconnectionCount;
	public int disconnectionHistory;
	public long historyStart;
	public long historyLast;
	public long onlineTime;

	public GprsStatsStore(AppPreferences owner) {
		this.owner = owner;
		sendGprsCount = 0;
		receiveGprsCount = 0;
		sendGprsHistory = 0;
		receiveGprsHistory = 0;
		sendDataCount = 0;
		receiveDataCount = 0;
		sendDataHistory = 0;
		receiveDataHistory = 0;
		disconnectionCount = 0;
		disconnectionHistory = 0;
		historyStart = 0;
		historyLast = 0;
		onlineTime = 0;
	}

	public final void load() {
		SharedPreferences gprsStatic = owner.context.getSharedPreferences(
				"GPRS129", 0);
		sendGprsCount = gprsStatic.getInt("cmnetSendGprsCount ", 0);
		receiveGprsCount = gprsStatic.getInt("cmnetReceiveGprsCount", 0);
		sendDataCount = gprsStatic.getInt("cmnetSendDataCount", 0);
		receiveDataCount = gprsStatic.getInt("cmnetReceiveDataCount", 0);
		disconnectionCount = gprsStatic.getInt("cmnetDisconnectionCount", 0);
		sendGprsHistory = gprsStatic.getInt("cmnetSendGprsHistroy", 0);
		receiveGprsHistory = gprsStatic.getInt("cmnetReceiveGprsHistroy", 0);
		sendDataHistory = gprsStatic.getInt("cmnetSendDataCountHistroy", 0);
		receiveDataHistory = gprsStatic.getInt("cmnetReceiveDataCountHistroy", 0);
		disconnectionHistory = gprsStatic
				.getInt("cmnetDisconnectionCountHistroy", 0);
		// The current-run counters are reset after being read, so their stored values are
		// discarded; only history, start time and online time survive a load.
		sendGprsCount = 0;
		receiveGprsCount = 0;
		sendDataCount = 0;
		receiveDataCount = 0;
		disconnectionCount = 0;
		// historyStart and onlineTime are longs read with getLong, default 0.
		historyStart = gprsStatic.getLong("iHistorySatrt", 0);
		onlineTime = gprsStatic.getLong("iHistoryOnlineTime", 0);
	}

	/**
	 * Arguments are added in order to the five current-run int counters, which wrap on overflow.
	 * TradeConnection passes (0, sequence + 11, 0, 1, 0, false): with sequence 115 this adds 126
	 * to receiveGprsCount and 1 to receiveDataCount. History counters are not changed here.
	 */
	public final void accumulate(int dataLen, int packetCount, int dataSend,
			int receivePacket, int connectionAncestor, boolean immediate) {
		sendGprsCount += dataLen;
		receiveGprsCount += packetCount;
		sendDataCount += dataSend;
		receiveDataCount += receivePacket;
		disconnectionCount += connectionAncestor;
		// With immediate false nothing is persisted, so the totals exist only in memory until a
		// later call passes true.
		if (immediate) {
			SharedPreferences statics = owner.context.getSharedPreferences(
					"GPRS129", 0);
			SharedPreferences.Editor editor = statics.edit();
			editor.putInt("cmnetSendGprsCount", sendGprsCount);
			editor.putInt("cmnetReceiveGprsCount", receiveGprsCount);
			editor.putInt("cmnetReceiveDataCount", receiveDataCount);
			editor.putInt("cmnetReceiveDataCount", receiveDataCount);
			editor.putInt("cmnetDisconnectionCount", disconnectionCount);
			editor.putInt("cmnetSendGprsHistroy", sendGprsHistory);
			editor.putInt("cmnetReceiveGprsHistroy", receiveGprsHistory);
			editor.putInt("cmnetSendDataCountHistroy", sendDataHistory);
			editor.putInt("cmnetReceiveDataCountHistroy", receiveDataHistory);
			editor.putInt("cmnetDisconnectionCountHistroy", disconnectionHistory);
			editor.putLong("iHistorySatrt", historyStart);
			editor.putLong("iHistoryOnlineTime", onlineTime);
			editor.commit();
		}
	}
}
