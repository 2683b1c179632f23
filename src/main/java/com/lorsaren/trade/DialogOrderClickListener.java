/*
 * When a dialog button is pressed, asks the owning JDialog to open a message dialog for
 * JTradeOrder with two empty texts and the code -1.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class DialogOrderClickListener
  implements DialogInterface.OnClickListener
{
  final JDialog dialog;

  DialogOrderClickListener(JDialog paramJDialog)
  {
    this.dialog = paramJDialog;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.dialog.launchMessageDialog(JTradeOrder.class, "", "", -1);
  }
}
