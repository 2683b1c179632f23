/*
 * Dialog button handler that sends the ListViewTable owner to JTradeLogin via launchMessageDialog,
 * with empty text arguments and a final 0.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class ListViewTableLoginRedirectListener
    implements DialogInterface.OnClickListener {
    ListViewTableLoginRedirectListener(ListViewTable table) {
        owner = table;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.launchMessageDialog(JTradeLogin.class, "", "", 0);
    }

    final ListViewTable owner;
}
