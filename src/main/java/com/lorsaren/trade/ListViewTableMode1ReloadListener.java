/*
 * Click handler that switches ListViewTable to type 1. It disables buttons, refreshes the table,
 * sets curType, loads the first page, and then passes curType to setMode.
 */
package com.lorsaren.trade;

import android.view.View;

final class ListViewTableMode1ReloadListener implements View.OnClickListener {
    ListViewTableMode1ReloadListener(ListViewTable table) {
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
