/*
 * Hides the soft keyboard on every touch, then returns false so the touch still reaches the view's
 * normal handling.
 */
package com.lorsaren.market;

import android.view.MotionEvent;
import android.view.View;

final class ActivityTouchListener implements View.OnTouchListener {

	final NewRegeistActivity activity;

	ActivityTouchListener(NewRegeistActivity owner) {
		this.activity = owner;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		activity.hideSoftInput();
		return false;
	}
}
