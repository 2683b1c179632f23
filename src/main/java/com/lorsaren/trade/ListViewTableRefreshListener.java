/*
 * Click handler that triggers the ListViewTable owner's doAction, the same call the load button
 * makes.
 */
package com.lorsaren.trade;

import android.view.View;

final class ListViewTableRefreshListener implements View.OnClickListener {
    ListViewTableRefreshListener(ListViewTable table) {
        owner = table;
    }

    @Override
    public final void onClick(View view) {
        owner.doAction();
    }

    final ListViewTable owner;
}
