/*
 * Resets the screen's requestStatus to 0 when the dialog's button is pressed. TopBarListener sets
 * it to 1 or 2 when it sends a request.
 */
package com.lorsaren.market;

import android.content.DialogInterface;

/**
 * "确定" of the add/modify failure dialog: the request is no longer in flight, so the user can
 * send it again.
 */
final class RetryDialogListener implements DialogInterface.OnClickListener {
    final JQuoteEWS ews;

    RetryDialogListener(JQuoteEWS ews) {
        this.ews = ews;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ews.requestStatus = 0;
    }
}
