package com.lorsaren.market;

import android.content.DialogInterface;

/**
 * Dialog click listener that does nothing.
 */
final class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    /** The outer {@link JViewQuote} view (unused). */
    final JViewQuote owner;

    /**
     * Kept only to hold the outer view; the click has no effect.
     */
    NoOpDialogClickListener(JViewQuote v) {
        owner = v;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
