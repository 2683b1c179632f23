/*
 * Turns touches into scroll distances for a ScrollListener. Finger moves are reported straight
 * from onTouchEvent; a fling goes through the gesture detector into the Scroller, and
 * ScrollHandler messages step it. The isScrolling flag lets start and stop reach the listener once
 * per scroll.
 */
package com.lorsaren.market;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

/**
 * 滚动轮的滚动控制，由ScrollListener监听状态
 */
final class ScrollController {
	private final int flingMessage = 0;
	private final int finishMessage = 1;
	int lastScrollY;
	private boolean isScrolling;
	private float lastTouchY;
	private GestureDetector.SimpleOnGestureListener gestureListener = new FlingGestureListener(
			this);
	Scroller scroller;

	private GestureDetector gestureDetector;
	ScrollListener listener;
	Handler handler;
	private Context context;

	public ScrollController(Context context, ScrollListener listener) {
		handler = new ScrollHandler(this);
		gestureDetector = new GestureDetector(context, gestureListener);
		// Long press is off, so a finger held still produces no long-press gesture.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		this.listener = listener;
		this.context = context;
	}

	// 清除旧消息后发送新消息
	final void sendMessage(int message) {
		removeMessages();
		handler.sendEmptyMessage(message);
	}

	private void removeMessages() {
		handler.removeMessages(flingMessage);
		handler.removeMessages(finishMessage);
	}

	// 当前状态滚动结束，当前滚动完成
	final void onScrollFinished() {
		listener.onScrollFinish();
		sendMessage(finishMessage);
	}

	// 开始滚动
	private void beginScroll() {
		if (!isScrolling) {
			isScrolling = true;
			listener.onScrollStart();
		}
	}

	// 停止滚动Fling，整个停止
	public final void stopFling() {

		scroller.forceFinished(true);
	}

	// 开始滚动，从0到距离distance的距离，时长为400毫秒
	public final void startScroll(int distance) {
		scroller.forceFinished(true);
		// The handler measures each step against lastScrollY, so it must start at the Scroller's
		// starting y of 0.
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, 400);
		sendMessage(flingMessage);
		beginScroll();
	}

	// 事件处理触摸事件的处理，点下、离开、滑动分开处理
	public final boolean onTouchEvent(MotionEvent motionevent) {

		switch (motionevent.getAction()) {
		default:
			break;

		case MotionEvent.ACTION_DOWN:
			lastTouchY = motionevent.getY();
			scroller.forceFinished(true);
			removeMessages();
			break;

		case MotionEvent.ACTION_MOVE:
			// The int cast makes moves under one pixel report 0 and leaves lastTouchY in place, so
			// small moves add up until they reach a whole pixel.
			int deltaMoved = (int) (motionevent.getY() - lastTouchY);
			if (deltaMoved != 0) {
				beginScroll();
				listener.onScrolled(deltaMoved);
				lastTouchY = motionevent.getY();
			}
			break;
		}
		// An UP that the detector did not take as a fling ends the touch scroll here; after a
		// fling, the handler calls onScrollFinished instead.
		if (!(gestureDetector.onTouchEvent(motionevent))
				&& (motionevent.getAction() == MotionEvent.ACTION_UP))
			onScrollFinished();
		return true;
	}

	// 结束滚动，并触发事件
	final void endScroll() {

		if (isScrolling) {
			listener.onScrollStop();
			isScrolling = false;
		}
	}
}
