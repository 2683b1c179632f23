/*
 * Click handler that calls launchAndFinish on the JTradeFunds owner with JTradeOrder and leaves
 * other owner state as it was.
 */
package com.lorsaren.trade;

import android.view.View;

final class JTradeFundsOrderListener implements View.OnClickListener {
    JTradeFundsOrderListener(JTradeFunds funds) {
        owner = funds;
    }

    @Override
    public final void onClick(View view) {
        owner.launchAndFinish(JTradeOrder.class);
    }

    final JTradeFunds owner;
}
