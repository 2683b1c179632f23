/*
 * Steps the quantity field down with JTradeOrder.decreasePrice, starting from clientId when the
 * field is empty.
 */
package com.lorsaren.trade;

import android.view.View;

final class QuantityDecreaseClickListener implements android.view.View.OnClickListener {
  final JTradeOrder order;

  QuantityDecreaseClickListener(JTradeOrder order){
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
    
    // Text exactly "1" is left as is, so a quantity of 1 is not stepped down.
    if (!s.equals("1")) {
      s = JTradeOrder.decreasePrice(s);
      order.numberInput.setText(s);
      order.numberInput.setSelection(s.length());
    }
  }
}
