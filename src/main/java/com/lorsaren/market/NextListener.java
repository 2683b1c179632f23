/*
 * Advances the message dialog one page and moves the scroller there. The next arrow hides once
 * pageIndex exceeds pageCount; otherwise the previous arrow is shown.
 */
package com.lorsaren.market;

import android.view.View;

final class NextListener implements View.OnClickListener {
	NextListener(JQuoteMessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.pageIndex = (dialog.pageIndex + 1);
		dialog.messageScroll.setCurrentPage(dialog.pageIndex);
		if (dialog.pageIndex > dialog.pageCount) {
			dialog.nextButton.setVisibility(View.INVISIBLE);
		} else {
			dialog.prevButton.setVisibility(View.VISIBLE);
		}
	}

	final JQuoteMessageDialog dialog;
}
