/*
 * Click handler that puts ListViewTable into type 4. It disables its buttons and refreshes the
 * table, then sets curType to 4, loads the first page and applies setMode.
 */
package com.lorsaren.trade;

import android.view.View;

final class ListViewTableMode4SearchListener implements View.OnClickListener {
    ListViewTableMode4SearchListener(ListViewTable table) {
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
