/*
 * Closes the owning JQuoteGprs activity when the attached view is clicked.
 */
package com.lorsaren.system;

import android.view.View;

final class GprsFinishListener implements View.OnClickListener {
	final JQuoteGprs owner;

	GprsFinishListener(JQuoteGprs gprs) {
		this.owner = gprs;
	}

	public final void onClick(View view) {
		this.owner.finish();
	}
}
