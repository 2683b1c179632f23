/*
 * Opens ListViewTable through the transfer screen's launchDialog on click, passing the value 4.
 */
package com.lorsaren.trade;

import android.view.View;

final class TransferTab4ClickListener
  implements View.OnClickListener
{
  final JTradeTransferring transferring;

  TransferTab4ClickListener(JTradeTransferring paramJTradeTransferring)
  {
    this.transferring = paramJTradeTransferring;
  }

  public final void onClick(View paramView)
  {
    this.transferring.launchDialog(ListViewTable.class, 4);
  }
}
