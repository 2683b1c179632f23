/*
 * Click handler that asks the JTradeFunds owner to open ListViewTable through launchDialog with
 * tab value 2.
 */
package com.lorsaren.trade;

import android.view.View;

final class JTradeFundsListTab2Listener implements View.OnClickListener {
    JTradeFundsListTab2Listener(JTradeFunds funds) {
        owner = funds;
    }

    @Override
    public final void onClick(View view) {
        owner.launchDialog(ListViewTable.class, 2);
    }

    final JTradeFunds owner;
}
