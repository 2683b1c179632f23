package com.lorsaren;

import android.content.DialogInterface;

/**
 * Dialog button handler that shows the login form, hides the server list and progress panels,
 * marks a return from server selection, cancels pending auto-login, resets the login views and
 * only then calls prepareLogin.
 */
final class ReturnToListListener implements DialogInterface.OnClickListener {
    final JMain mainActivity;

    ReturnToListListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.mainActivity.loginTable.setVisibility(0);
        this.mainActivity.serverSelectLayout.setVisibility(8);
        this.mainActivity.loginingLayout.setVisibility(8);
        this.mainActivity.returnedFromServerSelect = true;
        this.mainActivity.autoLoginPending = false;
        this.mainActivity.resetLoginViews();
        this.mainActivity.prepareLogin();
    }
}
