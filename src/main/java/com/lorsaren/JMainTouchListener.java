/*
 * Hides JMain's soft keyboard on any touch. Returning false leaves the event for the touched view
 * to handle as usual.
 */
package com.lorsaren;

import android.view.MotionEvent;
import android.view.View;

final class JMainTouchListener implements View.OnTouchListener {
	
	final JMain main;

	JMainTouchListener(JMain main) {
		this.main = main;
	}

	@Override
	public final boolean onTouch(View arg0, MotionEvent arg1) {
		JMain.hideInputMethod(main);
		return false;
	}
}
