/*
 * Dialog button handler whose onClick is empty, so a press runs no code of its own.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class EmptyDialogClickListener2
  implements DialogInterface.OnClickListener
{
  final JTradeTransferring transferring;

  EmptyDialogClickListener2(JTradeTransferring paramJTradeTransferring)
  {
    this.transferring = paramJTradeTransferring;
  }

  /**
   * Both the dialog and the button index are ignored.
   */
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
