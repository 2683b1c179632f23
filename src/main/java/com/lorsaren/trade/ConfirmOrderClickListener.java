package com.lorsaren.trade;

import android.content.DialogInterface;

import com.lorsaren.ActivityDispatcher;

/**
 * Marks the confirm step as shown and sends message 86 before the order is submitted again.
 */
final class ConfirmOrderClickListener implements android.content.DialogInterface.OnClickListener {
  final JTradeOrder order;

  ConfirmOrderClickListener(JTradeOrder order){
    this.order = order;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.order.confirmShown = true;
    ActivityDispatcher.sendMessage(86);
    this.order.submitOrder();
  }
}
