/*
 * Relays adapter data events to the wheel: onChanged calls invalidateWheel(false) and
 * onInvalidated calls invalidateWheel(true).
 */
package com.lorsaren.market;

import android.database.DataSetObserver;

/**
 * 轮盘数据的观察者
 */
final class WheelDataObserver extends DataSetObserver {
	final WheelView wheel;

	WheelDataObserver(WheelView wheel) {
		this.wheel = wheel;
	}

	// 当有数据变化时，需要重新配置
	@Override
	public final void onChanged() {
		wheel.invalidateWheel(false);
	}
	
	@Override
	public final void onInvalidated() {
		wheel.invalidateWheel(true);
	}
}
