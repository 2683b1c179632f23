/*
 * Click handler that calls launchAndFinish on the QueryTranTable owner with JTradeOrder and
 * nothing else.
 */
package com.lorsaren.trade;

import android.view.View;

final class QueryTranTableOrderListener implements View.OnClickListener {
    QueryTranTableOrderListener(QueryTranTable table) {
        owner = table;
    }

    @Override
    public final void onClick(View view) {
        owner.launchAndFinish(JTradeOrder.class);
    }

    final QueryTranTable owner;
}
