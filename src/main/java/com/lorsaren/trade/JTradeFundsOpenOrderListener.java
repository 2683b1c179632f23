/*
 * Click handler that makes the JTradeFunds owner open JTradeOrder through launchAndFinish and
 * changes no other state.
 */
package com.lorsaren.trade;

import android.view.View;

final class JTradeFundsOpenOrderListener implements View.OnClickListener {
    JTradeFundsOpenOrderListener(JTradeFunds funds) {
        owner = funds;
    }

    @Override
    public final void onClick(View view) {
        owner.launchAndFinish(JTradeOrder.class);
    }

    final JTradeFunds owner;
}
