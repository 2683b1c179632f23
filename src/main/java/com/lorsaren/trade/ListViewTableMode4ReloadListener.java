/*
 * Click handler that runs the type 4 sequence. It calls disableButtons and refreshTable, stores 4
 * in curType, calls loadFirstPage, and then calls setMode with that type.
 */
package com.lorsaren.trade;

import android.view.View;

final class ListViewTableMode4ReloadListener implements View.OnClickListener {
    ListViewTableMode4ReloadListener(ListViewTable table) {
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
