/*
 * Clears the new-info flag and rewinds the dialog to page 0. It then empties both the scroller
 * views and pageItems, so no old page survives, and rebuilds the pages from the warning items.
 */
package com.lorsaren.market;

import android.view.View;

final class ClearAlertListener implements View.OnClickListener {
	ClearAlertListener(JQuoteMessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		JQuoteMessageDialog.clearNewInfoFlag();
		dialog.pageIndex = 0;
		dialog.messageScroll.setCurrentPage(dialog.pageIndex);
		dialog.messageScroll.removeAllViews();
		dialog.pageItems.clear();
		dialog.addWarnItems();
		dialog.showPages("当前没有新预警");

	}

	final JQuoteMessageDialog dialog;
}
