/*
 * Menu item handler that passes the clicked position to ListViewTable.onMenuItemSelected, then
 * dismisses menuPopup. menuPopup must be non-null at that point.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

final class ListViewTableItemClickListener implements AdapterView.OnItemClickListener {
    ListViewTableItemClickListener(ListViewTable table) {
        owner = table;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        owner.onMenuItemSelected(position);
        owner.menuPopup.dismiss();
    }

    final ListViewTable owner;
}
