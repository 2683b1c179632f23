/*
 * Dialog button handler that calls isZscfProcessForeground on the activity, whichever button was
 * pressed.
 */
package com.lorsaren;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final JMain mainActivity;

    ConfirmDialogListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(DialogInterface di, int which) {
        this.mainActivity.isZscfProcessForeground();
    }
}
