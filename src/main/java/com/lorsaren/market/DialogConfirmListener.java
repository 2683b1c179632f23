/*
 * Confirm-button handler that restarts the app through the market view, ignoring the button index
 * passed in.
 */
package com.lorsaren.market;

import android.content.DialogInterface;

/**
 * 对话框确认按钮的监听
 */
final class DialogConfirmListener implements DialogInterface.OnClickListener {
	final JMarketView market;

	DialogConfirmListener(JMarketView market) {
		this.market = market;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		market.restartApp();
	}

}
