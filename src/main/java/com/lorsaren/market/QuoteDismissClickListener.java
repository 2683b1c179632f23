package com.lorsaren.market;

import android.view.View;

/**
 * Click listener that dismisses the quote view's change-password dialog.
 */
final class QuoteDismissClickListener implements View.OnClickListener {

    /** The outer {@link JViewQuote} whose change-password dialog it dismisses. */
    final JViewQuote owner;

    QuoteDismissClickListener(JViewQuote v) {
		owner = v;
	}

	@Override
	public final void onClick(View v) {
        // Closes the change-password dialog without reading or sending any field.
        owner.changePwdDialog.dismiss();
	}
}
