/*
 * Click handler on the login screen that opens the server selection page.
 */
package com.lorsaren.trade;

import android.view.View;

final class LoginCloseListener implements android.view.View.OnClickListener {
	final JTradeLogin login;
	
	LoginCloseListener(JTradeLogin login) {
		this.login = login;
	}

	@Override
	public final void onClick(View view) {
		login.openServerSelectPage();
	}
}
