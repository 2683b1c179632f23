/*
 * Click handler that abandons a login and returns to the login form. It marks the login page as
 * shown, cancels pending auto-login and retry, resets the login views, and stops the quote
 * manager's reader and writer connections. It then shows the login table, hides the server list
 * and progress panels, and blanks the pending title, pending content and last message; unlike
 * ResetClickListener it leaves the progress text as it is.
 */
package com.lorsaren;

import android.view.View;

final class ResetAllClickListener implements View.OnClickListener {
    final JMain mainActivity;

    ResetAllClickListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(View v) {
        this.mainActivity.loginPageShown = true;
        this.mainActivity.autoLoginPending = false;
        this.mainActivity.resetLoginViews();
        this.mainActivity.loginRetryEnabled = false;
        // Each connection is stopped and closed only when it is open.
        if (this.mainActivity.quoteManager.packetReader.connection != null) {
            // The running and connected flags are cleared and the worker reference dropped before
            // close() is called.
            this.mainActivity.quoteManager.packetReader.connection.running = false;
            this.mainActivity.quoteManager.packetReader.connection.connected = false;
            this.mainActivity.quoteManager.packetReader.connection.worker = null;
            this.mainActivity.quoteManager.packetReader.close();
        }
        if (this.mainActivity.quoteManager.packetWriter.connection != null) {
            this.mainActivity.quoteManager.packetWriter.connection.running = false;
            this.mainActivity.quoteManager.packetWriter.connection.connected = false;
            this.mainActivity.quoteManager.packetWriter.connection.worker = null;
            this.mainActivity.quoteManager.packetWriter.close();
        }
        // 0 is View.VISIBLE and 8 is View.GONE: only the login form stays on screen.
        this.mainActivity.loginTable.setVisibility(0);
        this.mainActivity.serverSelectLayout.setVisibility(8);
        this.mainActivity.loginingLayout.setVisibility(8);
        this.mainActivity.lastMessage = "";
        this.mainActivity.pendingTitle = "";
        this.mainActivity.pendingContent = "";
        this.mainActivity.lastMessage = "";
    }
}
