/*
 * Steps the message dialog back one page and moves the scroller. At page 0 or below, the previous
 * arrow hides; above it, the next arrow reappears.
 */
package com.lorsaren.market;

import android.view.View;

final class PreviousListener implements View.OnClickListener {

	PreviousListener(JQuoteMessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.pageIndex = (dialog.pageIndex - 1);
		dialog.messageScroll.setCurrentPage(dialog.pageIndex);
		if (dialog.pageIndex > 0) {
			dialog.nextButton.setVisibility(View.VISIBLE);
		} else {
			dialog.prevButton.setVisibility(View.INVISIBLE);
		}
	}

	final JQuoteMessageDialog dialog;
}
