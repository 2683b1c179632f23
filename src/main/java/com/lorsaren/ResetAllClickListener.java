package com.lorsaren;

import android.view.View;

/**
 * Same reset as the login-form reset, except the logging-in text is left in place.
 */
final class ResetAllClickListener implements View.OnClickListener {
    final JMain mainActivity;

    ResetAllClickListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(View v) {
        this.mainActivity.loginPageShown = true;
        this.mainActivity.autoLoginPending = false;
        JMain.resetServerSelectShown(this.mainActivity);
        this.mainActivity.loginRetryEnabled = false;
        // Each pair is cleared and reset only when it holds a quote.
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
        this.mainActivity.loginTable.setVisibility(0);
        this.mainActivity.serverSelectLayout.setVisibility(8);
        this.mainActivity.loginingLayout.setVisibility(8);
        // lastMessage is cleared twice here; both assignments set the same empty value.
        this.mainActivity.lastMessage = "";
        this.mainActivity.pendingTitle = "";
        this.mainActivity.pendingContent = "";
        this.mainActivity.lastMessage = "";
    }
}
