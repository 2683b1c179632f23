/*
 * Closes the owning JQuoteGoUp activity when the attached view is clicked.
 */
package com.lorsaren.system;

import android.view.View;

final class GoUpFinishListener implements View.OnClickListener {
	final JQuoteGoUp owner;

	GoUpFinishListener(JQuoteGoUp quoteup) {
		this.owner = quoteup;
	}

	public final void onClick(View view) {
		this.owner.finish();
	}
}
