/*
 * Click handler that runs ListViewTable.quickCloseHold only when the market session is ready and
 * marketData.loginState is non-zero. Otherwise it posts a pending message through
 * ActivityDispatcher.
 */
package com.lorsaren.trade;

import android.view.View;

import com.lorsaren.ActivityDispatcher;
import com.lorsaren.market.JMarketView;

final class ListViewTableRequeryListener implements View.OnClickListener {
    ListViewTableRequeryListener(ListViewTable table) {
        owner = table;
    }

    @Override
    public final void onClick(View view) {
        // JMarketView.instance must exist before this click, because its session is read directly.
        if (!JMarketView.instance.marketSession.isReady || owner.marketData.loginState
            == 0)
            ActivityDispatcher
                    .setPendingContent("\u8bf7\u7a0d\u7b49\uff0c\u6b63\u5728\u91cd\u65b0\u8fde\u63a5\u884c\u60c5\u670d\u52a1\u5668\uff01");
        else
            ListViewTable.quickCloseHold(owner);
    }

    final ListViewTable owner;
}
