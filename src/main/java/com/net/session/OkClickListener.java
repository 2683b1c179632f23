/*
 * Dialog confirm handler that tells TradeHandler the confirmation happened, posts message 86,
 * submits the current order, then posts message 34835.
 */
package com.net.session;

import android.content.DialogInterface;

import com.lorsaren.ActivityDispatcher;

final class OkClickListener implements DialogInterface.OnClickListener {
	final TradeHandler owner;

	OkClickListener(TradeHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		TradeHandler.onConfirm(owner);
		ActivityDispatcher.sendMessage(86);
		owner.submitCurrentOrder();
		ActivityDispatcher.sendMessage(34835);
	}
}
