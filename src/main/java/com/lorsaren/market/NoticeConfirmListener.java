/*
 * Gives the notice dialog's confirm button a handler that changes no state, either in the market
 * view or anywhere else.
 */
package com.lorsaren.market;

import android.content.DialogInterface;

/**
 * "确定" of the product notice. The dialog closes itself; nothing else is needed.
 */
final class NoticeConfirmListener implements DialogInterface.OnClickListener {
	final JMarketView market;

	NoticeConfirmListener(JMarketView market) {
		this.market = market;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
