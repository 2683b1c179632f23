/*
 * Dialog button handler that sends message 34849 through ActivityDispatcher for any button, the
 * number QueryTranTable.handleCommand answers with a session reset.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

import com.lorsaren.ActivityDispatcher;

final class ConfirmDialogClickListener implements android.content.DialogInterface.OnClickListener {
  final JTradeOrder order;

  ConfirmDialogClickListener(JTradeOrder order){
    this.order = order;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    ActivityDispatcher.sendMessage(34849);
  }
}
