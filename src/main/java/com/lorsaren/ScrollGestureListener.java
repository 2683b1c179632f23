/*
 * Gesture callbacks for ScrollViewGroup. Drags move the content directly, and flings change the
 * page by one. Both write the group's fields, including the suppressSnap flag that the group's
 * touch handler reads.
 */
package com.lorsaren;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

final class ScrollGestureListener implements GestureDetector.OnGestureListener {

	final ScrollViewGroup group;
	private final Context context;

	ScrollGestureListener(ScrollViewGroup group, Context context) {
		this.group = group;
		this.context = context;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Only flings faster than the platform minimum count. Going back a page needs velocityX
		// above a third of the width, for example above 160 for a 480 px view. Any leftward fling
		// moves to currentPage + 1, including from the last page, so listeners can see an index
		// past the end.
		if (Math.abs(velocityX) > ViewConfiguration.get(context).getScaledMinimumFlingVelocity()) {
			// 右滑动
			if (velocityX > group.getWidth() / 3 && group.currentPage > 0) {
				group.snapEnabled = false;
				// suppressSnap makes the following ACTION_UP handling skip its own snap, because
				// the fling already chose the page.
				group.suppressSnap = true;
				group.setCurrentPage(group.currentPage - 1);
			}
			// 左滑动
			else if (velocityX < 0) {
				group.snapEnabled = false;
				group.suppressSnap = true;
				group.setCurrentPage(group.currentPage + 1);
			}
		}
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		// distanceX is the finger movement since the last callback and is positive when the finger
		// moves left, which raises scrollX. That direction is allowed while currentPage is below
		// the child count; the other direction only while scrollX is above 0.
		group.snapEnabled = false;
		if ((distanceX > 0 && group.currentPage < group.getChildCount())
				|| (distanceX < 0 && group.getScrollX() > 0))
			group.scrollBy((int) distanceX, 0);
		return true;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
