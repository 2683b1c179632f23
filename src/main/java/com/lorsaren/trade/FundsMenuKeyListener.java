/*
 * Closes the funds popup menu when the Menu key reaches this view and the menu is showing.
 */
package com.lorsaren.trade;

import android.view.KeyEvent;
import android.view.View;

final class FundsMenuKeyListener implements View.OnKeyListener {
	final JTradeFunds funds;
	
	FundsMenuKeyListener(JTradeFunds funds) {
		this.funds = funds;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (funds.menuWindow.isShowing()) {
				funds.menuWindow.dismiss();
			}
		}
		// Returning false leaves the event unconsumed; key down and key up both land here, and the
		// second finds the menu already closed.
		return false;
	}
}
