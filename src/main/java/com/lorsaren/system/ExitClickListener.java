/*
 * Exit button of the log viewer; it only closes CheckActivity.
 */
package com.lorsaren.system;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {
	private final CheckActivity owner;

	ExitClickListener(CheckActivity owner) {
		super();
		this.owner = owner;
	}

	public final void onClick(View v) {
		owner.finish();
	}
}
