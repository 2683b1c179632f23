/*
 * Dialog click listener that holds a TradeHandler but does nothing when clicked.
 */
package com.net.session;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final TradeHandler owner;

	CancelClickListener(TradeHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
