/*
 * Click handler that makes the QueryTranTable owner open JTradeOrder through launchAndFinish and
 * changes no other state.
 */
package com.lorsaren.trade;

import android.view.View;

final class QueryTranTableOpenOrderListener implements View.OnClickListener {
    QueryTranTableOpenOrderListener(QueryTranTable table) {
        owner = table;
    }

    @Override
    public final void onClick(View view) {
        owner.launchAndFinish(JTradeOrder.class);
    }

    final QueryTranTable owner;
}
