/*
 * Steps the quantity field up with JTradeOrder.increasePrice, starting from clientId when the
 * field is empty, and writes the result back with the cursor at its end.
 */
package com.lorsaren.trade;

import android.view.View;

final class QuantityIncreaseClickListener implements android.view.View.OnClickListener {
  final JTradeOrder order;

  QuantityIncreaseClickListener(JTradeOrder order){
    this.order = order;
  }

  @Override
  public final void onClick(View view)
  {
    String s;
    s = order.numberInput.getEditableText().toString();
    if (s.equals("")) {
      s = order.clientId;
    }
    
    s = JTradeOrder.increasePrice(s);
    order.numberInput.setText(s);
    order.numberInput.setSelection(s.length());
  }
}
