/*
 * Undoes the waiting state that LoginSubmitListener sets: it restores the title, swaps the back
 * and login buttons back, clears the trade handler's loginRequested flag and re-enables the
 * inputs.
 */
package com.lorsaren.trade;

import android.view.View;

import com.lorsaren.market.JMarketView;

final class LoginCancelListener implements android.view.View.OnClickListener {
	final JTradeLogin login;
	LoginCancelListener(JTradeLogin login) {
		this.login = login;
	}

	@Override
	public final void onClick(View view) {
		login.titleText.setText("取消登录");
		login.btnBack.setVisibility(View.GONE);
		login.btnLogin.setVisibility(View.VISIBLE);
		JMarketView.instance.tradeHandler.loginRequested = false;
		login.enableInputs();
	}
}
