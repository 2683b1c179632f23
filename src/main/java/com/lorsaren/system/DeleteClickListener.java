/*
 * Delete button of the log viewer: checkStateThree picks the folder (1 for error logs, 2 for trade
 * logs), LogFiles.deleteLogs receives the itemList flags, and a fresh adapter rebuilds the rows
 * from the current selected names.
 */
package com.lorsaren.system;

import android.view.View;

import com.connection.LogFiles;

final class DeleteClickListener implements View.OnClickListener {
    private final CheckActivity owner;

    DeleteClickListener(CheckActivity owner) {
        super();
        this.owner = owner;
    }

    public final void onClick(View v) {
        String logFile = null;
        if (CheckActivity.checkStateThree == 1) {
            logFile = "/sdcard/zscf/error";
        }
        if (CheckActivity.checkStateThree == 2) {
            logFile = "/sdcard/zscf/trade";
        }
        LogFiles.deleteLogs(owner.itemList, logFile);
        owner.secondListView.setAdapter(new CheckDataHolder(owner));
    }
}
