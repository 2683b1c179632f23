package com.lorsaren.market;

import android.content.DialogInterface;

/**
 * Dialog click listener that does nothing.
 */
final class CancelDialogClickListener implements DialogInterface.OnClickListener {

    /** The outer {@link JViewQuote} view (unused). */
    final JViewQuote owner;

    /**
     * Only holds the outer view; clicking does nothing beyond the dialog's own closing.
     */
    CancelDialogClickListener(JViewQuote v) {
		owner = v;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
