/*
 * Pages the message dialog on horizontal flings and declines the other gestures. A fling needs
 * more than 100 px of horizontal travel and more than 50 px/s horizontal speed. Leftward flings
 * move forward; rightward ones move back, but not below page 0.
 */
package com.lorsaren.market;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 消息对话框手势监听
 */
public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

	public SwipeGestureListener(JQuoteMessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onDown(MotionEvent event) {
		// With false here the detector reports the down event as unhandled, so DialogTouchListener
		// does not consume it.
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		// For example, moving from x=400 to x=250 at -300 px/s gives 150 > 100 and a speed of 300
		// > 50, so pageIndex rises by one. Forward moves have no upper limit in this method.
		if ((e1.getX() - e2.getX() > 100.0F) && (Math.abs(velocityX) > 50.0F)) {
			//用户向左滑，表示页面应向右移并显示下一条消息
			dialog.pageIndex = (dialog.pageIndex + 1);
			dialog.messageScroll.setCurrentPage(dialog.pageIndex);
		} else if ((e2.getX() - e1.getX() > 100.0F)
				&& (Math.abs(velocityX) > 50.0F) && (dialog.pageIndex > 0)) {
			//用户向右滑，表示页面应向左移并显示上一条消息
			dialog.pageIndex = (dialog.pageIndex - 1);
			dialog.messageScroll.setCurrentPage(dialog.pageIndex);
		}
		// Every fling is reported as handled, even when neither threshold is met.
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent event) {
		;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public final void onShowPress(MotionEvent event) {
		super.onShowPress(event);
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		return false;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	final JQuoteMessageDialog dialog;
}
