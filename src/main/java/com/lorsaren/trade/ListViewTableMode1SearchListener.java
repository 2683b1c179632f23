/*
 * Click handler that runs the type 1 sequence. It calls disableButtons and refreshTable, stores 1
 * in curType, calls loadFirstPage, and then calls setMode with that type.
 */
package com.lorsaren.trade;

import android.view.View;

final class ListViewTableMode1SearchListener implements View.OnClickListener {
    ListViewTableMode1SearchListener(ListViewTable table) {
        owner = table;
    }

    @Override
    public final void onClick(View view) {
        owner.disableButtons();
        ListViewTable.refreshTable(owner);
        owner.curType = 1;
        owner.loadFirstPage();
        owner.setMode(owner.curType);
    }

    final ListViewTable owner;
}
