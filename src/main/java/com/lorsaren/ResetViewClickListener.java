package com.lorsaren;

import android.view.View;

/**
 * Click handler that cancels a login and returns to the login form, turning off auto-login and
 * retry, resetting the login views, closing the reader and writer, and blanking the progress text
 * and pending messages.
 */
final class ResetViewClickListener implements View.OnClickListener {
    final JMain mainActivity;

    ResetViewClickListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(View v) {
        this.mainActivity.loginPageShown = true;
        this.mainActivity.autoLoginPending = false;
        this.mainActivity.resetLoginViews();
        this.mainActivity.loginRetryEnabled = false;
        // Closes both connections even when they are not open, unlike the similar reset handlers.
        this.mainActivity.quoteManager.packetReader.close();
        this.mainActivity.quoteManager.packetWriter.close();
        // 0 is View.VISIBLE and 8 is View.GONE: the login table shows while the server list and
        // progress panels are hidden.
        this.mainActivity.loginTable.setVisibility(0);
        this.mainActivity.serverSelectLayout.setVisibility(8);
        this.mainActivity.loginingLayout.setVisibility(8);
        this.mainActivity.loggingInText.setText("");
        this.mainActivity.pendingTitle = "";
        this.mainActivity.pendingContent = "";
        this.mainActivity.lastMessage = "";
    }
}
