/*
 * Dialog button handler that calls the quote manager's connect with two null arguments and then
 * prepareLogin on the activity, in that order.
 */
package com.lorsaren;

import android.content.DialogInterface;

final class ConfirmListener implements DialogInterface.OnClickListener {
    final JMain mainActivity;

    ConfirmListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.mainActivity.quoteManager.connect(null, null);
        this.mainActivity.prepareLogin();
    }
}
