/*
 * On touch, swaps the 对手价 placeholder in the price field for latestPrice without moving the
 * cursor, and returns false so the field still handles the touch.
 */
package com.lorsaren.trade;

import android.view.MotionEvent;
import android.view.View;

final class CounterpartyPriceTouchListener implements android.view.View.OnTouchListener {
  final JTradeOrder order;

  CounterpartyPriceTouchListener(JTradeOrder order) {
    this.order = order;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    if (order.priceInput.getText().toString().equals("对手价")) {
      order.priceInput.setText(order.latestPrice);
    }
    return false;
  }
}
