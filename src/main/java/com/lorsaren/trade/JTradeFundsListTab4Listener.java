/*
 * Click handler that asks the JTradeFunds owner to open ListViewTable through launchDialog with
 * tab value 4.
 */
package com.lorsaren.trade;

import android.view.View;

final class JTradeFundsListTab4Listener implements View.OnClickListener {
    JTradeFundsListTab4Listener(JTradeFunds funds) {
        owner = funds;
    }

    @Override
    public final void onClick(View view) {
        owner.launchDialog(ListViewTable.class, 4);
    }

    final JTradeFunds owner;
}
