/*
 * Dialog button handler that forwards any button press to the activity's cancel button, so both
 * paths run the same cancel logic.
 */
package com.lorsaren;

import android.content.DialogInterface;

final class ClickDelegateListener implements DialogInterface.OnClickListener {
    final JMain mainActivity;

    ClickDelegateListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.mainActivity.cancelButton.performClick();
    }
}
