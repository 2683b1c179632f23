/*
 * Scrolls a popup's content vertically while a GestureDetector watches the same touches, so
 * horizontal swipes can still turn pages. The detector is set from outside and is optional.
 */
package com.lorsaren.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 消息弹出框内容的竖直滚动视图：触摸同时交给翻页的手势检测器，左右滑动仍可翻页
 */
public class FriendlyScrollView extends ScrollView {
	private GestureDetector gestureDetector;

	public FriendlyScrollView(Context context) {
		super(context);
	}

	public FriendlyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FriendlyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setGestureDetector(GestureDetector detector) {
		this.gestureDetector = detector;
	}

	/**
	 * Touches on the content pass here first, so the detector also sees those a child takes; the
	 * ones this view takes itself reach it through the owner's touch listener.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (gestureDetector != null) {
			// The detector's result is ignored: ScrollView alone decides the interception, so the
			// detector only observes.
			gestureDetector.onTouchEvent(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}
}
