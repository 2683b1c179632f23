/*
 * Handles the OK button of the warning add/modify success dialog for JQuoteEWS.
 */
package com.lorsaren.market;

import android.content.DialogInterface;

/**
 * "确定" of the add/modify success dialog: closes it and returns to the warning centre.
 */
final class AddSuccessDialogListener implements DialogInterface.OnClickListener {
    final JQuoteEWS ews;

    AddSuccessDialogListener(JQuoteEWS ews) {
        this.ews = ews;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Shows the list for the current warningMode, so the mode in use before the dialog is
        // kept.
        TabChangeListener.showList(ews, ews.warningMode);
    }
}
