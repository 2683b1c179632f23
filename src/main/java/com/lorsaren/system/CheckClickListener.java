/*
 * Setup screen button that opens CheckActivity, the log file viewer, on top of the setup screen.
 */
package com.lorsaren.system;

import android.content.Intent;
import android.view.View;

final class CheckClickListener implements View.OnClickListener {
	private final JQuoteChildSetUp owner;

	CheckClickListener(JQuoteChildSetUp owner) {
		super();
		this.owner = owner;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(owner, CheckActivity.class);
		owner.startActivity(intent);
	}
}
