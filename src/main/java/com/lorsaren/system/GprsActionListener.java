/*
 * On click, calls the static JQuoteGprs.clearStatistics, which needs no instance of the owning
 * activity.
 */
package com.lorsaren.system;

import android.view.View;

final class GprsActionListener implements View.OnClickListener {
	final JQuoteGprs owner;

	GprsActionListener(JQuoteGprs gprs) {
		this.owner = gprs;
	}

	public final void onClick(View view) {
		JQuoteGprs gprs = this.owner;
		JQuoteGprs.clearStatistics();
	}
}
