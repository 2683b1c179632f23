/*
 * Switches from the transfer screen to the order screen on click through launchAndFinish.
 */
package com.lorsaren.trade;

import android.view.View;

final class TransferOrderButtonListener
  implements View.OnClickListener
{
  final JTradeTransferring transferring;

  TransferOrderButtonListener(JTradeTransferring paramJTradeTransferring)
  {
    this.transferring = paramJTradeTransferring;
  }

  public final void onClick(View paramView)
  {
    this.transferring.launchAndFinish(JTradeOrder.class);
  }
}
