/*
 * Dialog button handler that opens JTradeLogin through the order screen's launchMessageDialog,
 * with empty title and text and type 0.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class LoginDialogClickListener implements android.content.DialogInterface.OnClickListener {
  final JTradeOrder order;

  LoginDialogClickListener(JTradeOrder order){
    this.order = order;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.order.launchMessageDialog(JTradeLogin.class, "", "", 0);
  }
}
