/*
 * Steps the price field up by priceStep and copies the result to the price field and both price
 * buttons, with the cursor at the end.
 */
package com.lorsaren.trade;

import android.view.View;

final class PriceFillTwoClickListener implements android.view.View.OnClickListener {
  final JTradeOrder order;

  PriceFillTwoClickListener(JTradeOrder order){
    this.order = order;
  }

  @Override
  public final void onClick(View view)
  {
  	String s;
  	
    s = order.priceInput.getEditableText().toString();
    // Empty, "0" or the counterparty label start from sellPrice, else latestPrice, else "0", each
    // picked by comparing against "-".
    if (s.equals("0") || s.equals("") || s.equals(JTradeOrder.counterpartyLabel)) {
      if (order.sellPrice != "-") {
        s = order.sellPrice;
      } else if (order.latestPrice != "-") {
        s = order.latestPrice;
      } else {
        s = "0";
      }
    }
    
    if(order.checkPriceInput(s)) {
      // Only a field not showing the label is stepped with addPrice, and the result is cut to its
      // first 10 characters.
      if (!order.priceInput.getEditableText().toString().equals(JTradeOrder.counterpartyLabel)) {
        s = JTradeOrder.addPrice(s, order.priceStep);
        if (s.length() > 10) {
          s = s.substring(0, 10);
        }
      }

      order.priceInput.setText(s);
      order.buyPriceButton.setText(s);
      order.sellPriceButton.setText(s);
      order.priceInput.setSelection(s.length());
    }
  }
}
