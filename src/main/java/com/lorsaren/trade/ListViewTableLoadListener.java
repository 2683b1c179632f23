/*
 * Click handler that runs the ListViewTable owner's doAction and passes on nothing from the
 * clicked view.
 */
package com.lorsaren.trade;

import android.view.View;

final class ListViewTableLoadListener implements View.OnClickListener {
    ListViewTableLoadListener(ListViewTable table) {
        owner = table;
    }

    @Override
    public final void onClick(View view) {
        owner.doAction();
    }

    final ListViewTable owner;
}
