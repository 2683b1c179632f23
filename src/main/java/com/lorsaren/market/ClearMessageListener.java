/*
 * Clears the warning flag and rewinds the dialog to page 0. It then empties both the scroller
 * views and pageItems, so no old page survives, and rebuilds the pages from the info items.
 */
package com.lorsaren.market;

import android.view.View;

final class ClearMessageListener implements View.OnClickListener {
	ClearMessageListener(JQuoteMessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		JQuoteMessageDialog.clearWarnFlag();
		dialog.pageIndex = 0;
		dialog.messageScroll.setCurrentPage(dialog.pageIndex);
		dialog.messageScroll.removeAllViews();
		dialog.pageItems.clear();
		dialog.addInfoItems();
		dialog.showPages("当前没有新消息");

	}

	final JQuoteMessageDialog dialog;
}
