/*
 * Click handler that asks the QueryTranTable owner to open ListViewTable through launchDialog with
 * tab value 4.
 */
package com.lorsaren.trade;

import android.view.View;

final class QueryTranTableListTab4Listener implements View.OnClickListener {
    QueryTranTableListTab4Listener(QueryTranTable table) {
        owner = table;
    }

    @Override
    public final void onClick(View view) {
        owner.launchDialog(ListViewTable.class, 4);
    }

    final QueryTranTable owner;
}
