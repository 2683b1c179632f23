/*
 * Click handler that cancels a login and returns to the login form. It marks the login page as
 * shown, turns off pending auto-login and login retry, and resets the login views. It then stops
 * the quote manager's reader and writer connections and switches the screen back from the server
 * list or progress panel to the login table. Finally it blanks the progress text and the pending
 * title, content and last message.
 */
package com.lorsaren;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
    final JMain mainActivity;

    ResetClickListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(View v) {
        this.mainActivity.loginPageShown = true;
        this.mainActivity.autoLoginPending = false;
        this.mainActivity.resetLoginViews();
        this.mainActivity.loginRetryEnabled = false;
        // A session with no open connection is left as it is; the null check avoids
        // dereferencing a missing connection.
        if (this.mainActivity.quoteManager.packetReader.connection != null) {
            // running and connected are cleared and the worker reference dropped before close(),
            // for the reader and again for the writer below.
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
        // 0 is View.VISIBLE and 8 is View.GONE, so only the login table remains shown.
        this.mainActivity.loginTable.setVisibility(0);
        this.mainActivity.serverSelectLayout.setVisibility(8);
        this.mainActivity.loginingLayout.setVisibility(8);
        // The progress text is blanked so a later login does not show the old server name.
        this.mainActivity.loggingInText.setText("");
        this.mainActivity.pendingTitle = "";
        this.mainActivity.pendingContent = "";
        this.mainActivity.lastMessage = "";
    }
}
