/*
 * Click handler that asks the QueryTranTable owner to open ListViewTable through launchDialog with
 * tab value 1.
 */
package com.lorsaren.trade;

import android.view.View;

final class QueryTranTableListTab1Listener implements View.OnClickListener {
    QueryTranTableListTab1Listener(QueryTranTable table) {
        owner = table;
    }

    @Override
    public final void onClick(View view) {
        owner.launchDialog(ListViewTable.class, 1);
    }

    final QueryTranTable owner;
}
