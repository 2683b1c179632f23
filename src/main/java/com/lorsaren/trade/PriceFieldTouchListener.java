/*
 * On touch, replaces the 对手价 placeholder in the price field with latestPrice and moves the cursor
 * after it; returning false lets the field still handle the touch itself.
 */
package com.lorsaren.trade;

import android.view.MotionEvent;
import android.view.View;

final class PriceFieldTouchListener implements android.view.View.OnTouchListener {
  final JTradeOrder order;

  PriceFieldTouchListener(JTradeOrder order){
    this.order = order;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    if (order.priceInput.getText().toString().equals("对手价")) {
      order.priceInput.setText(order.latestPrice);
      order.priceInput.setSelection(order.priceInput.getText().length());
    }
    
    return false;
  }
}
