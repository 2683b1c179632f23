/*
 * Dispatches the warning-history footer buttons of JQuoteEWS by view id.
 */
package com.lorsaren.market;

import android.view.View;

import com.lorsaren.ActivityDispatcher;

/**
 * Footer buttons of the warning history: 1000 clears the history after a confirmation, 1001
 * asks for the history again.
 */
final class HistoryButtonListener implements View.OnClickListener {
    final JQuoteEWS ews;

    HistoryButtonListener(JQuoteEWS ews) {
        this.ews = ews;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case 1000:
            // The clear request itself is sent by ClearHistoryConfirmListener.
            JQuoteEWS.confirmClearHistory(ews);
            break;
        case 1001:
            // Kind 2 is the history list, the same kind the clear uses; message 86 goes out only
            // when the request was sent.
            if (ews.tradeService.sendSortRequest(2)) {
                ActivityDispatcher.sendMessage(86);
            }
            break;
        default:
            break;
        }
    }
}
