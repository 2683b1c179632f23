package com.lorsaren.trade;

import android.view.View;

/**
 * Makes both price buttons unfocusable, sets the order side to 1 and hides the confirm state
 * before the sell order is submitted.
 */
final class ResetFocusClickListener implements android.view.View.OnClickListener {
  final JTradeOrder order;

  ResetFocusClickListener(JTradeOrder order){
    this.order = order;
  }

  @Override
  public final void onClick(View view)
  {
    order.sellPriceButton.setFocusable(false);
    order.buyPriceButton.setFocusable(false);
    order.confirmShown = false;
    order.orderSide = 1;
    order.submitOrder();
  }
}
