/*
 * Click handler that toggles the JTradeFunds popup menu. It rebuilds the menu and refreshes its
 * adapter, then hides the window if it is showing, or shows it anchored to the table layout.
 */
package com.lorsaren.trade;

import android.view.View;

import com.lorsaren.ScreenParams;
import com.lorsaren.zjqh.R;

final class JTradeFundsMenuToggleListener implements View.OnClickListener {
    JTradeFundsMenuToggleListener(JTradeFunds funds) {
        owner = funds;
    }

    @Override
    public final void onClick(View view) {
        owner.initMenu();
        owner.menuAdapter.notifyDataSetChanged();
        // If menuWindow is still null, the click only rebuilds the menu and shows nothing.
        if (owner.menuWindow != null)
            if (owner.menuWindow.isShowing())
                owner.menuWindow.dismiss();
            else
                // 83 = Gravity.BOTTOM | Gravity.LEFT
                owner.menuWindow.showAtLocation((View) owner.findViewById(R.id.tablelayout01), 83, 0, ScreenParams.paddingTop);
    }

    final JTradeFunds owner;
}
