/*
 * On each message, steps the controller's Scroller, reports the change, and reposts the same
 * message until the Scroller finishes.
 */
package com.lorsaren.market;

import android.os.Handler;
import android.os.Message;

/**
 * 滚动的处理
 */
final class ScrollHandler extends Handler {
	final ScrollController controller;

	ScrollHandler(ScrollController controller) {
		this.controller = controller;
	}

	public final void handleMessage(Message message) {

		controller.scroller.computeScrollOffset();
		int delta = controller.scroller.getCurrY();
		// E.g. lastScrollY 0 and a current y of 30 report -30.
		int moveDistance = controller.lastScrollY - delta;
		controller.lastScrollY = delta;
		if (moveDistance != 0) {
			controller.listener.onScrolled(moveDistance);
		}
		if (Math.abs(delta - controller.scroller.getFinalY()) <= 0) {
			delta = controller.scroller.getFinalY();
			controller.scroller.forceFinished(true);
		}
		// A finished fling (what 0) moves on to onScrollFinished, which posts message 1; a
		// finished message 1 ends the scroll.
		if (!controller.scroller.isFinished()) {
			controller.handler.sendEmptyMessage(message.what);
		} else if (message.what == 0) {
			controller.onScrollFinished();
		} else {
			controller.endScroll();
		}
	}
}
