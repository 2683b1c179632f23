/*
 * On a dialog button press, has the transfer screen open a message dialog for JTradeLogin with two
 * empty texts and the code 0.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class LoginDialogClickListener2
  implements DialogInterface.OnClickListener
{
  final JTradeTransferring transferring;

  LoginDialogClickListener2(JTradeTransferring paramJTradeTransferring)
  {
    this.transferring = paramJTradeTransferring;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.transferring.launchMessageDialog(JTradeLogin.class, "", "", 0);
  }
}
