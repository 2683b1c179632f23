/*
 * Dialog button handler with an empty body; the click has no effect beyond what the dialog itself
 * does.
 */
package com.lorsaren;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final JMain mainActivity;

    EmptyDialogClickListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(DialogInterface arg0, int arg1) {
    }
}
