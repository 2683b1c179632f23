/*
 * Click handler that switches ListViewTable to type 2. After disabling buttons and refreshing the
 * table, it also resets marketData.pageNo to 1 before curType is set and the first page loads.
 */
package com.lorsaren.trade;

import android.view.View;

final class ListViewTableMode2Listener implements View.OnClickListener {
    ListViewTableMode2Listener(ListViewTable table) {
        owner = table;
    }

    @Override
    public final void onClick(View view) {
        owner.disableButtons();
        ListViewTable.refreshTable(owner);
        owner.marketData.pageNo = 1;
        owner.curType = 2;
        owner.loadFirstPage();
        owner.setMode(owner.curType);
    }

    final ListViewTable owner;
}
