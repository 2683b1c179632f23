/*
 * Menu item handler that passes the clicked position to QueryTranTable.onMenuItemSelected and then
 * dismisses menuPopup. menuPopup must already be non-null when an item is clicked.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

final class QueryTranTableItemClickListener
    implements AdapterView.OnItemClickListener {
    QueryTranTableItemClickListener(QueryTranTable table) {
        owner = table;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view,
                                  int position, long id) {
        owner.onMenuItemSelected(position);
        owner.menuPopup.dismiss();
    }

    final QueryTranTable owner;
}
