package com.lorsaren.market;

import android.content.DialogInterface;

/**
 * Dialog click listener that does nothing.
 */
final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    /** The outer {@link JViewQuote} view (unused). */
    final JViewQuote owner;

    /**
     * Only holds the outer view; the click adds no action.
     */
    DismissDialogClickListener(JViewQuote v) {
		owner = v;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
	
}
