/*
 * Gesture callbacks for ScrollController: a fling starts the Scroller and the message loop, while
 * plain scrolls are consumed because the controller tracks moves itself.
 */
package com.lorsaren.market;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 轮盘滚动手势监听
 */
final class FlingGestureListener extends
		GestureDetector.SimpleOnGestureListener {
	final ScrollController controller;

	FlingGestureListener(ScrollController controller) {
		this.controller = controller;
	}

	public final boolean onFling(MotionEvent motionevent,
			MotionEvent motionevent1, float f, float f1) {

		controller.lastScrollY = 0;
		// Starts from y 0 with the negated vertical velocity; the bounds cover nearly the whole
		// int range, so the fling is effectively unbounded.
		controller.scroller.fling(0, controller.lastScrollY, 0, (int) -f1, 0,
				0, 0x80000001, 0x7fffffff);
		controller.sendMessage(0);
		return true;
	}

	public final boolean onScroll(MotionEvent motionevent,
			MotionEvent motionevent1, float f, float f1) {

		return true;
	}
}
