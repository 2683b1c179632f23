/*
 * Click handler that resets the owner's marketData.pageNo to 1 before launchAndFinish opens
 * JTradeOrder, so pageNo is already 1 when that screen starts.
 */
package com.lorsaren.trade;

import android.view.View;

final class ListViewTableOrderListener implements View.OnClickListener {
    ListViewTableOrderListener(ListViewTable table) {
        owner = table;
    }

    @Override
    public final void onClick(View view) {
        owner.marketData.pageNo = 1;
        owner.launchAndFinish(JTradeOrder.class);
    }

    final ListViewTable owner;
}
