/*
 * Click handler that toggles QueryTranTable's popup menu, anchored to the horizontal scroll view.
 * It rebuilds the menu and refreshes the adapter, then hides or shows the popup.
 */
package com.lorsaren.trade;

import android.view.View;

import com.lorsaren.ScreenParams;
import com.lorsaren.zjqh.R;

final class QueryTranTableMenuToggleListener
    implements View.OnClickListener {
    QueryTranTableMenuToggleListener(QueryTranTable table) {
        owner = table;
    }

    @Override
    public final void onClick(View view) {
        owner.initMenu();
        owner.menuAdapter.notifyDataSetChanged();
        // If menuPopup is still null, the click only rebuilds the menu and shows nothing.
        if (owner.menuPopup != null)
            if (owner.menuPopup.isShowing())
                owner.menuPopup.dismiss();
            else
                // 83 = Gravity.BOTTOM | Gravity.LEFT
                owner.menuPopup.showAtLocation((View) owner.findViewById(R.id.HorizontalScrollView01), 83, 0, ScreenParams.paddingTop);
    }

    final QueryTranTable owner;
}
