/*
 * Closes the owning JQuoteSystemState activity when the attached view is clicked.
 */
package com.lorsaren.system;

import android.view.View;

final class SystemStateFinishListener implements View.OnClickListener {
	final JQuoteSystemState owner;

	SystemStateFinishListener(JQuoteSystemState state) {
		this.owner = state;
	}

	public final void onClick(View view) {
		this.owner.finish();
	}
}
