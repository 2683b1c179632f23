/*
 * When the price field still shows the placeholder 对手价, a click replaces it with latestPrice and
 * puts the cursor at the end; other text is left untouched.
 */
package com.lorsaren.trade;

import android.view.View;

final class CounterpartyPriceClickListener implements android.view.View.OnClickListener {
  final JTradeOrder order;

  CounterpartyPriceClickListener(JTradeOrder order) {
    this.order = order;
  }

  @Override
  public final void onClick(View view) {
    if (order.priceInput.getText().toString().equals("对手价")) {
      order.priceInput.setText(order.latestPrice);
      order.priceInput.setSelection(order.priceInput.getText().length());
    }
  }
}
