/*
 * Any touch on the attached view first hides the soft keyboard; returning false leaves the event
 * unconsumed for further handling.
 */
package com.lorsaren.market;

import android.view.MotionEvent;
import android.view.View;

final class BlankAreaTouchListener implements View.OnTouchListener {

	final NewRegeistActivity activity;

	BlankAreaTouchListener(NewRegeistActivity owner) {
		this.activity = owner;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		activity.hideSoftInput();
		return false;
	}
}
