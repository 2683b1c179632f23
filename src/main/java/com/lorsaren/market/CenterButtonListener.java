/*
 * Dispatches the warning-centre footer buttons of JQuoteEWS by view id.
 */
package com.lorsaren.market;

import android.view.View;

import com.lorsaren.ActivityDispatcher;

/**
 * Footer buttons of the warning centre: 888 edits the selected warning, 889 deletes it, 890
 * clears all warnings and 891 asks for the list again.
 */
final class CenterButtonListener implements View.OnClickListener {
    final JQuoteEWS ews;

    CenterButtonListener(JQuoteEWS ews) {
        this.ews = ews;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case 888:
            // The selected table row, counted as in handleListButton; showWarningSetup edits row
            // position - 1.
            int index = ews.listTable.pageIndex * (ews.listTable.rowsPerPage - 1)
                    + ews.listTable.selectedRow - 1;
            // For example, page 1 with rowsPerPage 11 and selectedRow 3 gives index 1 × 10 + 3 − 1
            // = 12, so showWarningSetup(13) edits row 12. An index at or beyond the item count
            // does nothing.
            if (index < ews.warningItems.size()) {
                ews.showWarningSetup(index + 1);
            }
            break;
        case 889:
        case 890:
            JQuoteEWS.handleListButton(ews, v.getId());
            break;
        case 891:
            // Message 86 goes out only when the request was sent.
            if (ews.tradeService.sendSortRequest(1)) {
                ActivityDispatcher.sendMessage(86);
            }
            break;
        default:
            break;
        }
    }
}
