/*
 * Passes each touch on the view to the dialog's gesture detector; whether the detector used the
 * event decides if the view consumes it.
 */
package com.lorsaren.market;

import android.view.MotionEvent;
import android.view.View;

final class DialogTouchListener implements View.OnTouchListener {
	DialogTouchListener(JQuoteMessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return dialog.gestureDetector.onTouchEvent(event);
	}

	final JQuoteMessageDialog dialog;
}
