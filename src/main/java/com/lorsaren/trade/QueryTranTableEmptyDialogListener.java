/*
 * Dialog button handler with an empty onClick body, so pressing the button runs no code against
 * the QueryTranTable it holds.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class QueryTranTableEmptyDialogListener
    implements DialogInterface.OnClickListener {
    QueryTranTableEmptyDialogListener(QueryTranTable table) {
        owner = table;
    }

    @Override
    public final void onClick(DialogInterface dialog
            ,int which) {
    }

    final QueryTranTable owner;
}
