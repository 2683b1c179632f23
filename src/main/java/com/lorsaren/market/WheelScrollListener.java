/*
 * Applies ScrollController events to the wheel: distances move it, start and stop notify the wheel
 * once each, and finish scrolls over any remaining offset.
 */
package com.lorsaren.market;

/**
 * 轮盘滚动的监听事件
 */
final class WheelScrollListener implements ScrollListener {

	final WheelView wheel;

	WheelScrollListener(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public final void onScrollStart() {
		wheel.isScrolling = true;
		wheel.notifyScrollStart();
	}

	@Override
	public final void onScrolled(int deltaMoved) {
		wheel.doScroll(deltaMoved);
		int heightPixels = wheel.getHeight();
		// The offset is kept within a ninth of the view height, e.g. ±50 for 450 pixels, and a
		// running fling stops at that limit.
		if (wheel.scrollingOffset > heightPixels / 9) {
			wheel.scrollingOffset = heightPixels / 9;
			wheel.scroller.stopFling();
		} else if (wheel.scrollingOffset < -heightPixels / 9) {
			wheel.scrollingOffset = -heightPixels / 9;
			wheel.scroller.stopFling();
		}
	}

	@Override
	public final void onScrollStop() {
		if (wheel.isScrolling) {
			wheel.notifyScrollEnd();
			wheel.isScrolling = false;
		}
		wheel.scrollingOffset = 0;
		wheel.invalidate();
	}

	@Override
	public final void onScrollFinish() {
		// Offsets from -1 to 1 get no scroll; onScrollStop resets the offset to 0 in any case.
		if (Math.abs(wheel.scrollingOffset) > 1) {
			wheel.scroller.startScroll(wheel.scrollingOffset);
		}
	}

}
