/*
 * Click handler that starts logging in to the first server entry. It sets the auto-login flags,
 * resets the login views, selects server index 0, and switches from the login form and server list
 * to the progress panel labelled with that server's name.
 */
package com.lorsaren;

import android.view.View;

import com.garsanex.config.FunctionTable;

final class ItemLoadListener implements View.OnClickListener {
    final JMain mainActivity;

    ItemLoadListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(View v) {
        this.mainActivity.returnedFromServerSelect = false;
        this.mainActivity.autoLoginPending = true;
        this.mainActivity.loginPageShown = false;
        this.mainActivity.resetLoginViews();
        this.mainActivity.quoteManager.select((FunctionTable) null, 0);
        this.mainActivity.loginTable.setVisibility(8);
        this.mainActivity.serverSelectLayout.setVisibility(8);
        this.mainActivity.loginingLayout.setVisibility(0);
        this.mainActivity.loggingInText.setText(this.mainActivity.quoteManager.serverItems[0].displayName);
    }
}
