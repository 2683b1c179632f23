/*
 * Confirms deleting the warnings for JQuoteEWS.
 */
package com.lorsaren.market;

import android.content.DialogInterface;

import com.lorsaren.ActivityDispatcher;

/**
 * "确定" of "删除全部内容?" in the warning centre: deletes every warning in selectedIds. The 1152
 * reply then empties the list.
 */
final class ClearWarningsConfirmListener implements DialogInterface.OnClickListener {
    final JQuoteEWS ews;

    ClearWarningsConfirmListener(JQuoteEWS ews) {
        this.ews = ews;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The count sent is the length of selectedIds, so an empty array sends a delete with no
        // ids.
        if (ews.tradeService.sendDeleteWarnings(1, ews.selectedIds.length, ews.selectedIds)) {
            ActivityDispatcher.sendMessage(86);
        }
        // Set whether or not the request was sent; the history clear sets 2 instead.
        ews.pendingAction = 1;
    }
}
