package com.lorsaren;

import android.view.View;

/**
 * Returns to the login form, clearing the pending auto-login, the retry flag and both selected
 * quote pairs.
 */
final class ResetClickListener implements View.OnClickListener {
    final JMain mainActivity;

    ResetClickListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(View v) {
        this.mainActivity.loginPageShown = true;
        this.mainActivity.autoLoginPending = false;
        JMain.resetServerSelectShown(this.mainActivity);
        this.mainActivity.loginRetryEnabled = false;
        // A pair with no quote is left as it is, including its reset; the null check avoids
        // dereferencing a missing quote.
        if (this.mainActivity.quoteManager.buyPair.quote != null) {
            this.mainActivity.quoteManager.buyPair.quote.selected = false;
            this.mainActivity.quoteManager.buyPair.quote.checked = false;
            this.mainActivity.quoteManager.buyPair.quote.selectedName = null;
            this.mainActivity.quoteManager.buyPair.reset();
        }
        if (this.mainActivity.quoteManager.sellPair.quote != null) {
            this.mainActivity.quoteManager.sellPair.quote.selected = false;
            this.mainActivity.quoteManager.sellPair.quote.checked = false;
            this.mainActivity.quoteManager.sellPair.quote.selectedName = null;
            this.mainActivity.quoteManager.sellPair.reset();
        }
        // Visibility 0 is VISIBLE and 8 is GONE, so only the login table stays shown.
        this.mainActivity.loginTable.setVisibility(0);
        this.mainActivity.serverSelectLayout.setVisibility(8);
        this.mainActivity.loginingLayout.setVisibility(8);
        this.mainActivity.loggingInText.setText("");
        // Clears queued dialog text so that no stale title or message appears after the reset.
        this.mainActivity.pendingTitle = "";
        this.mainActivity.pendingContent = "";
        this.mainActivity.lastMessage = "";
    }
}
