package com.lorsaren;

import android.content.DialogInterface;

/**
 * Dialog button handler that shows the login form and hides the other panels, then calls
 * prepareLogin, marks a return from server selection, cancels auto-login and resets the login
 * views.
 */
final class ShowMainListener implements DialogInterface.OnClickListener {
    final JMain mainActivity;

    ShowMainListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.mainActivity.loginTable.setVisibility(0);
        this.mainActivity.serverSelectLayout.setVisibility(8);
        this.mainActivity.loginingLayout.setVisibility(8);
        // prepareLogin runs before returnedFromServerSelect and autoLoginPending are updated, so
        // it runs with their earlier values.
        this.mainActivity.prepareLogin();
        this.mainActivity.returnedFromServerSelect = true;
        this.mainActivity.autoLoginPending = false;
        this.mainActivity.resetLoginViews();
    }
}
