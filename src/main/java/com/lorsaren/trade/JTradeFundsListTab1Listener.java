/*
 * Click handler that asks the JTradeFunds owner to open ListViewTable through launchDialog with
 * tab value 1.
 */
package com.lorsaren.trade;

import android.view.View;

final class JTradeFundsListTab1Listener implements View.OnClickListener {
    JTradeFundsListTab1Listener(JTradeFunds funds) {
        owner = funds;
    }

    @Override
    public final void onClick(View view) {
        owner.launchDialog(ListViewTable.class, 1);
    }

    final JTradeFunds owner;
}
