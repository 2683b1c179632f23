/*
 * Forwards each message posted to this handler to the dialog's handleCommand, using only arg1;
 * what and obj are ignored.
 */
package com.lorsaren.market;

import android.os.Handler;
import android.os.Message;

final class DialogHandler extends Handler {
	DialogHandler(JQuoteMessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		this.dialog.handleCommand(msg.arg1);
	}

	final JQuoteMessageDialog dialog;

}
