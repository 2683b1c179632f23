/*
 * Dialog button handler whose click posts message code 34849 through
 * ActivityDispatcher.sendMessage and changes no QueryTranTable state.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

import com.lorsaren.ActivityDispatcher;

final class QueryTranTableNoticeOkListener
    implements DialogInterface.OnClickListener {
    QueryTranTableNoticeOkListener(QueryTranTable table) {
        owner = table;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActivityDispatcher.sendMessage(34849);
    }

    final QueryTranTable owner;
}
