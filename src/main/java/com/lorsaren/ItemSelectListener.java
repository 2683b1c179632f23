package com.lorsaren;

import android.view.View;
import android.widget.AdapterView;

import com.garsanex.config.FunctionTable;

/**
 * Item click handler for the server list that starts logging in to the tapped server and shows its
 * name on the progress panel.
 */
final class ItemSelectListener implements AdapterView.OnItemClickListener {
    final JMain mainActivity;

    ItemSelectListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        this.mainActivity.returnedFromServerSelect = false;
        this.mainActivity.autoLoginPending = true;
        this.mainActivity.resetLoginViews();
        // arg2 is the tapped row's position; it selects the server and also indexes serverItems
        // below, so row order must match the array order.
        this.mainActivity.quoteManager.select((FunctionTable) null, arg2);
        // 8 is View.GONE and 0 is View.VISIBLE: the login form and server list are hidden and only
        // the progress panel shows.
        this.mainActivity.loginTable.setVisibility(8);
        this.mainActivity.serverSelectLayout.setVisibility(8);
        this.mainActivity.loginingLayout.setVisibility(0);
        this.mainActivity.loggingInText.setText(this.mainActivity.quoteManager.serverItems[arg2].displayName);
    }
}
