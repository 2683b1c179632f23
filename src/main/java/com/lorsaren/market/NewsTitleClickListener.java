/*
 * Forwards clicks on the bound view, together with that view, to JQuoteNewsTitle's static
 * handleTitleClick for this screen.
 */
package com.lorsaren.market;

import android.view.View;

final class NewsTitleClickListener implements View.OnClickListener {
	NewsTitleClickListener(JQuoteNewsTitle title) {
		this.title = title;
	}

	@Override
	public final void onClick(View view) {
		JQuoteNewsTitle.handleTitleClick(this.title, view);
	}

	final JQuoteNewsTitle title;
}
