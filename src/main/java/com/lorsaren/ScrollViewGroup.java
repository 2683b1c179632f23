/*
 * Horizontal pager that lays its children side by side, one view width apart, and animates between
 * them with a Scroller. Touches go to a GestureDetector whose ScrollGestureListener handles drags
 * and flings. When the finger lifts, the view snaps to the nearest page unless a fling already
 * chose one. Every page change goes through setCurrentPage, which starts the scroll and notifies
 * the selection listener, then the scroll listener.
 */
package com.lorsaren;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollViewGroup extends ViewGroup {

	private Context context;
	private Scroller scroller;
	private PageSelectedListener pageSelectedListener;
	private PageScrollListener pageScrollListener;
	private GestureDetector gestureDetector;
	/**
	 * Index of the target page. setCurrentPage updates it immediately, before the animation ends,
	 * and a fling from the last page can raise it to the child count.
	 */
	int currentPage;
	// 抛动已切换页面时，抬起时不再对齐
	boolean suppressSnap;
	boolean snapEnabled = true;

	public ScrollViewGroup(Context aContext) {
		super(aContext);
		context = aContext;
		initScroller(context);
	}

	public ScrollViewGroup(Context aContext, AttributeSet aAttribute) {
		super(aContext, aAttribute);
		context = aContext;
		initScroller(context);
	}

	public ScrollViewGroup(Context aContext, AttributeSet attrs, int defStyle) {
		super(aContext, attrs, defStyle);
		context = aContext;
		initScroller(context);
	}

	/**
	 * Every constructor calls this, so the scroller and gesture detector exist before any touch
	 * arrives.
	 */
	private void initScroller(Context aContext) {
		scroller = new Scroller(aContext);
		gestureDetector = new GestureDetector(
				new ScrollGestureListener(this, aContext));
	}

	public final int getCurrentPage() {
		return currentPage;
	}

	// 切换page
	public final void setCurrentPage(int aPage) {
		// 如果当前有焦点且页面改变，则消除子事件焦点
		if (getFocusedChild() != null && aPage != currentPage) {
			// Focus is cleared only when the focused child is the page being left.
			if (getFocusedChild() == getChildAt(currentPage)) {
				getFocusedChild().clearFocus();
			}
		}

		// Distance in pixels to the target page's left edge, animated over twice that many
		// milliseconds. For width 480, page 2 and scrollX 600, the distance is 360 and the
		// duration 720 ms.
		int distance = getWidth() * aPage - getScrollX();
		scroller.startScroll(getScrollX(), 0, distance, 0,
				Math.abs(distance) * 2);
		invalidate();
		// currentPage is updated before the listeners run, so getCurrentPage already returns the
		// new page inside them.
		currentPage = aPage;
		if (pageSelectedListener != null) {
			pageSelectedListener.onPageSelected(currentPage);
		}
		if (pageScrollListener != null) {
			pageScrollListener.onPageScrolled(currentPage);
		}

	}

	public final void setPageSelectedListener(
			PageSelectedListener aPageSelectedListener) {
		pageSelectedListener = aPageSelectedListener;
	}

	public final void setPageScrollListener(
			PageScrollListener aPageScrollListener) {
		pageScrollListener = aPageScrollListener;
	}

	@Override
	public void computeScroll() {
		// Runs during drawing. While the animation lasts, scrollTo moves to the scroller's current
		// x and postInvalidate requests the next frame.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees each event first, so a fling detected on this ACTION_UP has already
		// set suppressSnap before the check below.
		gestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (!suppressSnap) {
				// Rounds to the nearest page. For width 480 and scrollX 700, (700+240)/480 = 1.
				int whichPage = (getScrollX() + getWidth() / 2) / getWidth();
				setCurrentPage(whichPage);
			}
			// Both flags are reset at every lift, so the next gesture starts with snapping
			// allowed.
			suppressSnap = false;
			snapEnabled = true;
			break;
		}
		// Returning true claims the gesture, so its later move and up events arrive here.
		return true;
	}

	@Override
	protected void onLayout(boolean aChanged, int aLeft, int aTop, int aRight,
			int aBottomj) {
		// Child i spans x from i*width to (i+1)*width at full height. With width 480, child 2
		// covers 960 to 1440, so scrolling by one width reveals the next child.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setVisibility(View.VISIBLE);
			child.measure(aRight - aLeft, aBottomj - aTop);
			child.layout(i * getWidth() + 0, 0, i * getWidth() + getWidth(),
					getHeight());
		}
	}

}
