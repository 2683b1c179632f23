/*
 * Confirms clearing the warning history for JQuoteEWS.
 */
package com.lorsaren.market;

import android.content.DialogInterface;

import com.lorsaren.ActivityDispatcher;

/**
 * "确定" of "删除全部内容?" in the warning history: clears the history (list kind 2, as in
 * sendSortRequest). The 1152 reply then empties the list.
 */
final class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
    final JQuoteEWS ews;

    ClearHistoryConfirmListener(JQuoteEWS ews) {
        this.ews = ews;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The history clear sends no ids: the count is 0 and the array is empty.
        if (ews.tradeService.sendDeleteWarnings(2, 0, new int[0])) {
            ActivityDispatcher.sendMessage(86);
        }
        // Set whether or not the request was sent; ClearWarningsConfirmListener sets 1 for the
        // warning list instead.
        ews.pendingAction = 2;
    }
}
