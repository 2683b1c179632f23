/*
 * Leaves the transfer screen for JTradeOrder on click; its body is the same as
 * TransferOrderButtonListener's.
 */
package com.lorsaren.trade;

import android.view.View;

final class TransferOrderClickListener
  implements View.OnClickListener
{
  final JTradeTransferring transferring;

  TransferOrderClickListener(JTradeTransferring paramJTradeTransferring)
  {
    this.transferring = paramJTradeTransferring;
  }

  public final void onClick(View paramView)
  {
    this.transferring.launchAndFinish(JTradeOrder.class);
  }
}
