/*
 * Click handler that toggles ListViewTable's popup menu, anchored to the table view. It rebuilds
 * the menu and refreshes the adapter before deciding whether to show or hide it.
 */
package com.lorsaren.trade;

import android.view.View;

import com.lorsaren.ScreenParams;
import com.lorsaren.zjqh.R;

final class ListViewTableColumnToggleListener
    implements View.OnClickListener {
    ListViewTableColumnToggleListener(ListViewTable table) {
        owner = table;
    }

    @Override
    public final void onClick(View view) {
        owner.initMenu();
        owner.menuAdapter.notifyDataSetChanged();
        // With menuPopup null, the click only rebuilds the menu.
        if (owner.menuPopup != null)
            if (owner.menuPopup.isShowing())
                owner.menuPopup.dismiss();
            else
                // 83 = Gravity.BOTTOM | Gravity.LEFT
                owner.menuPopup.showAtLocation((View) owner.findViewById(R.id.mytradetable), 83, 0, ScreenParams.paddingTop);
    }

    final ListViewTable owner;
}
