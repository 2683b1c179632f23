/*
 * Dialog click handler tied to the funds screen; its click method has an empty body.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class FundsDialogClickListener implements android.content.DialogInterface.OnClickListener {
	final JTradeFunds funds;
	
	FundsDialogClickListener(JTradeFunds funds) {
		this.funds = funds;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		
	}
}
