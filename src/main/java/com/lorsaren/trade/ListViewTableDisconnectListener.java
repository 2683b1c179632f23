/*
 * Dialog button handler with three steps. It posts message 86 via ActivityDispatcher, calls
 * queryCancelable(0) on the owner's marketData, and resets pageIndex to 0.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

import com.lorsaren.ActivityDispatcher;

final class ListViewTableDisconnectListener
    implements DialogInterface.OnClickListener {
    ListViewTableDisconnectListener(ListViewTable table) {
        owner = table;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActivityDispatcher.sendMessage(86);
        owner.marketData.queryCancelable(0);
        owner.pageIndex = 0;
    }

    final ListViewTable owner;
}
