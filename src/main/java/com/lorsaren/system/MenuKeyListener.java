/*
 * Closes the setup screen's menu popup when the menu key arrives while it is showing; returning
 * false leaves the key unconsumed for other handlers.
 */
package com.lorsaren.system;

import android.view.KeyEvent;
import android.view.View;

final class MenuKeyListener implements View.OnKeyListener {
	private final JQuoteChildSetUp owner;

	MenuKeyListener(JQuoteChildSetUp owner) {
		super();
		this.owner = owner;
	}

	public final boolean onKey(View v, int keyCode, KeyEvent e) {
		if (keyCode == KeyEvent.KEYCODE_MENU
				&& owner.menuPopup.isShowing()) {
			owner.menuPopup.dismiss();
		}
		return false;
	}
}
