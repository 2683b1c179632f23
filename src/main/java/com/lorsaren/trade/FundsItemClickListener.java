/*
 * Runs the funds menu action for the tapped position and then dismisses the popup menu window, so
 * the action runs while the menu is still showing.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

final class FundsItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final JTradeFunds funds;
	
	FundsItemClickListener(JTradeFunds funds) {
		this.funds = funds;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int position, long l) {
		funds.runMenuAction(position);
		funds.menuWindow.dismiss();
	}
}
