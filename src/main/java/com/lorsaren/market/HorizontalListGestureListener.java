/*
 * Turns gestures on a horizontal list view into list behaviour: a touch down and a fling are
 * handed back to the list, and a scroll adds its distance to the list's nextX and asks for a new
 * layout. A long press or a confirmed tap is tested against the bounds of each visible child to
 * fire the list's item listeners.
 */
package com.lorsaren.market;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手势监听类
 * 
 * */
final class HorizontalListGestureListener extends
		GestureDetector.SimpleOnGestureListener {
	final HorizontialListView listView;

	HorizontalListGestureListener(HorizontialListView reflect) {
		listView = reflect;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return listView.handleDown();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return listView.handleFling(velocityX);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		Rect viewRect = new Rect();
		int childCount = listView.getChildCount();
		int x = (int) e.getX();
		int y = (int) e.getY();
		View item;
		for (int i = 0; i < childCount; i++) {
			int left,
			right,
			top,
			bottom;
			item = listView.getChildAt(i);
			left = item.getLeft();
			right = item.getRight();
			top = item.getTop();
			bottom = item.getBottom();
			viewRect.set(left, top, right, bottom);

			if (viewRect.contains(x, y)) {
				if (listView.onItemLongClickListener != null) {
					// Child i sits at adapter position leftViewIndex + 1 + i, so with
					// leftViewIndex 4 the third child (i = 2) is position 7.
					listView.onItemLongClickListener.onItemLongClick(listView, item,
							+listView.leftViewIndex + 1 + i, listView.adapter.getItemId(i
									+ (listView.leftViewIndex + 1)));
				}
				// Only the first child that contains the point is reported.
				break;
			}
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// nextX is changed while holding the list's lock, so the change cannot fall inside any
		// block that also synchronizes on the list.
		synchronized (listView) {
			listView.nextX += (int) distanceX;
		}
		listView.requestLayout();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		Rect viewRect = new Rect();
		int childCount = listView.getChildCount();
		int x = (int) e.getX();
		int y = (int) e.getY();
		int left,
		right,
		top,
		bottom;
		View item;

		for (int i = 0; i < childCount; i++) {
			item = listView.getChildAt(i);
			left = item.getLeft();
			right = item.getRight();
			top = item.getTop();
			bottom = item.getBottom();
			viewRect.set(left, top, right, bottom);
			if (viewRect.contains(x, y)) {
				if (listView.onItemClickListener != null) {
					listView.onItemClickListener.onItemClick(listView, item,
							+listView.leftViewIndex + 1 + i, listView.adapter
									.getItemId(listView.leftViewIndex + 1 + i));
				}
				if (listView.onItemSelectedListener != null) {
					listView.onItemSelectedListener.onItemSelected(listView, item,
							+listView.leftViewIndex + 1 + i, listView.adapter
									.getItemId(listView.leftViewIndex + 1 + i));
				}
				break;
			}
		}

		// Returns true even when no child was hit, so the tap always counts as handled.
		return true;
	}
}
