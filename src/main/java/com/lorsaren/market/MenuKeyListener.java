/*
 * Closes the menu popup when the Menu key arrives while it is showing; returning false leaves the
 * key for normal handling too.
 */
package com.lorsaren.market;

import android.view.KeyEvent;
import android.view.View;

/**
 * Menu键的监听事件
 */
final class MenuKeyListener implements View.OnKeyListener {
	final JMarketView market;

	MenuKeyListener(JMarketView market) {
		this.market = market;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU && market.menuPopup.isShowing()){
			market.menuPopup.dismiss();
		}
		return false;
	}
}
