/*
 * Calls checkNotice when the prompt is cancelled, for example by the back key, so the notice step
 * still follows a dismissed prompt.
 */
package com.lorsaren.market;

import android.content.DialogInterface;

/**
 * A cancelled upgrade prompt goes on to the product notice.
 */
final class UpgradeCancelListener implements DialogInterface.OnCancelListener {
	final JMarketView market;

	UpgradeCancelListener(JMarketView market) {
		this.market = market;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		market.checkNotice();
	}
}
