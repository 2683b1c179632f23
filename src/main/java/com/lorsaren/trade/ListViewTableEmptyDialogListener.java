/*
 * Dialog button handler with an empty onClick body, so pressing the button runs no code against
 * the ListViewTable it holds.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class ListViewTableEmptyDialogListener
    implements DialogInterface.OnClickListener {
    ListViewTableEmptyDialogListener(ListViewTable table) {
        owner = table;
    }

    @Override
    public final void onClick(DialogInterface dialog,
                              int which) {
    }

    final ListViewTable owner;
}
