/*
 * Dialog button handler that sends message 87 through ActivityDispatcher for any button and
 * changes nothing else.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

import com.lorsaren.ActivityDispatcher;

final class CancelDialogClickListener implements android.content.DialogInterface.OnClickListener {
  final JTradeOrder order;

  CancelDialogClickListener(JTradeOrder order){
    this.order = order;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    ActivityDispatcher.sendMessage(87);
  }
}
