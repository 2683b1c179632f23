/*
 * Dialog button handler that calls isZscfProcessForeground on the activity and ignores which
 * button was pressed.
 */
package com.lorsaren;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    final JMain mainActivity;

    DialogCancelListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(DialogInterface arg0, int arg1) {
        this.mainActivity.isZscfProcessForeground();
    }
}
