/*
 * Mirrors the price text to the buy and sell price buttons on every key event unless the field
 * shows 对手价; returning false leaves the key to the field, whose key-up call sees the edited text.
 */
package com.lorsaren.trade;

import android.view.KeyEvent;
import android.view.View;

final class PriceKeyListener implements android.view.View.OnKeyListener {
  final JTradeOrder order;

  PriceKeyListener(JTradeOrder order){
    this.order = order;
  }

  @Override
  public final boolean onKey(final View v, final int keyCode, final KeyEvent event)
  {
  	String s;
  	
    s = order.priceInput.getText().toString();
    if (s.equals("对手价")) {
      
    } else {
      order.buyPriceButton.setText(s);
      order.sellPriceButton.setText(s);
    }
    
    return false;
  }
}
