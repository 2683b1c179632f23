/*
 * Click handler that switches ListViewTable to type 4. It disables buttons, refreshes the table,
 * sets curType, loads the first page, and then passes curType to setMode.
 */
package com.lorsaren.trade;

import android.view.View;

final class ListViewTableMode4ExportListener implements View.OnClickListener {
    ListViewTableMode4ExportListener(ListViewTable table) {
        owner = table;
    }

    @Override
    public final void onClick(View view) {
        owner.disableButtons();
        ListViewTable.refreshTable(owner);
        owner.curType = 4;
        owner.loadFirstPage();
        owner.setMode(owner.curType);
    }

    final ListViewTable owner;
}
