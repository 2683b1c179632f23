/*
 * A SlidingDrawer that can limit which touches it intercepts to two optional child views, and that
 * reserves topOffset pixels when measuring. The constructors read orientation and topOffset.
 * setTopLeft and setOtherHandler store view IDs that onInterceptTouchEvent looks up; an ID of 0
 * switches that check off. Touch points and child rectangles are both converted to screen
 * coordinates so they can be compared.
 */
package com.lorsaren.market;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SlidingDrawer;

import com.lorsaren.zjqh.R;

public class JSlidingDrawer extends SlidingDrawer {

	private int topOffset;
	private boolean vertical;
	private int otherHandlerId = 0;
	private int topLeftId = 0;

	public JSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read from the "android" namespace; orientation defaults to 1
		// (vertical) and topOffset, a dimension, defaults to 0.
		int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation",
				1);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.topOffset });
		topOffset = a.getDimensionPixelSize(0, 0);
		a.recycle();
		vertical = orientation == 1;
	}

	public JSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation",
				1);
		// Passing defStyle lets a style supply topOffset when the layout itself does not set it.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.topOffset }, defStyle, 0);
		topOffset = a.getDimensionPixelSize(0, 0);
		a.recycle();
		vertical = orientation == 1;
	}

	/**
	 * getHitRect is relative to the parent, so adding the parent's screen position gives screen
	 * coordinates. When the parent is not a View, the child's own screen position is used.
	 */
	private static Rect getScreenRect(View child) {
		Rect rect = new Rect();
		int location[] = new int[2];
		View parent = (child.getParent() instanceof View) ? (View) child
				.getParent() : child;
		parent.getLocationOnScreen(location);
		child.getHitRect(rect);
		rect.offset(location[0], location[1]);
		return rect;
	}

	/**
	 * Each setter has to run before touches arrive. Until then its ID stays 0 and the matching
	 * check in onInterceptTouchEvent is skipped.
	 */
	public final void setOtherHandler() {
		otherHandlerId = R.id.otherHandler;
	}

	public final void setTopLeft() {
		topLeftId = R.id.topSLeft;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int location[] = new int[2];
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Event coordinates are local to the drawer, so its screen origin is added. For example, a
		// touch at (10, 20) in a drawer placed at (0, 300) becomes (10, 320).
		getLocationOnScreen(location);
		x += location[0];
		y += location[1];

		if (topLeftId != 0) {
			View topBar = findViewById(topLeftId);
			Rect screenRect = getScreenRect(topBar);
			if (screenRect.contains(x, y)) {
				// Returning false lets the touch go on to the top bar, in the bar's own
				// coordinates, while the drawer does not intercept it.
				return false;
			}
		}

		// 按下时只有落在otherHandler上才交给抽屉处理
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (otherHandlerId != 0) {
				View otherHandler = findViewById(otherHandlerId);
				Rect screenRect = getScreenRect(otherHandler);
				if (!screenRect.contains(x, y)) {
					return false;
				}
			}
		}

		// The otherHandler filter looks only at the down event; moves and ups always reach the
		// standard SlidingDrawer decision unless they land on the top bar.
		return super.onInterceptTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		// Exact or at-most sizes are required because the content size is found by subtracting
		// from the spec size.
		if (widthSpecMode == MeasureSpec.UNSPECIFIED
				|| heightSpecMode == MeasureSpec.UNSPECIFIED) {
			throw new RuntimeException(
					"SlidingDrawer cannot have UNSPECIFIED dimensions");
		}

		final View handle = getHandle();
		final View content = getContent();
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);

		// Vertical: content height = spec height minus handle height minus topOffset, e.g.
		// 800-60-40=700. Horizontal keeps the spec sizes and gives the content the width left.
		if (vertical) {
			int height = heightSpecSize - handle.getMeasuredHeight()
					- topOffset;
			content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
					height, heightSpecMode));
			heightSpecSize = handle.getMeasuredHeight() + topOffset
					+ content.getMeasuredHeight();
			widthSpecSize = content.getMeasuredWidth();

			// The drawer is as wide as the wider of content and handle.
			if (handle.getMeasuredWidth() > widthSpecSize) {
				widthSpecSize = handle.getMeasuredWidth();
			}
		} else {
			// The horizontal case keeps both spec sizes as the measured size. For example, a width
			// of 480 with a 40-pixel handle and offset 0 gives the content 440.
			int width = widthSpecSize - handle.getMeasuredWidth() - topOffset;
			content.measure(MeasureSpec.makeMeasureSpec(width, widthSpecMode),
					heightMeasureSpec);
		}

		setMeasuredDimension(widthSpecSize, heightSpecSize);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
