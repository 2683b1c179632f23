/*
 * Closes the message dialog by calling its back-key handler with a null event, the same step
 * ConfirmListener ends with.
 */
package com.lorsaren.market;

import android.view.KeyEvent;
import android.view.View;

final class DismissListener implements View.OnClickListener {
	DismissListener(JQuoteMessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}

	final JQuoteMessageDialog dialog;
}
