/*
 * Click handler that asks the QueryTranTable owner to open ListViewTable through launchDialog with
 * tab value 2.
 */
package com.lorsaren.trade;

import android.view.View;

final class QueryTranTableListTab2Listener implements View.OnClickListener {
    QueryTranTableListTab2Listener(QueryTranTable table) {
        owner = table;
    }

    @Override
    public final void onClick(View view) {
        owner.launchDialog(ListViewTable.class, 2);
    }

    final QueryTranTable owner;
}
