package com.lorsaren.market;

import android.view.View;

/**
 * Click listener that finishes the {@link SlidingBlockSetUp} activity.
 */
final class FinishClickListener implements android.view.View.OnClickListener {

	/** The {@link SlidingBlockSetUp} activity to finish. */
	final SlidingBlockSetUp owner;

	FinishClickListener(SlidingBlockSetUp v) {
		owner = v;
	}

	@Override
	public final void onClick(View view) {
		// Ends the setup activity without saving anything.
		owner.finish();
	}
}
