/*
 * Dialog button handler that sends the JTradeFunds owner to JTradeLogin via launchMessageDialog,
 * with empty text arguments and a final 0.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class JTradeFundsLoginRedirectListener
    implements DialogInterface.OnClickListener {
    JTradeFundsLoginRedirectListener(JTradeFunds funds) {
        owner = funds;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.launchMessageDialog(JTradeLogin.class, "", "", 0);
    }

    final JTradeFunds owner;
}
