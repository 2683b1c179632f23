/*
 * Steps the price field down by priceStep and copies the result to the price field and both price
 * buttons, with the cursor at the end.
 */
package com.lorsaren.trade;

import android.view.View;

final class PriceFillOneClickListener implements android.view.View.OnClickListener {
  final JTradeOrder order;

  PriceFillOneClickListener(JTradeOrder order){
    this.order = order;
  }

  @Override
  public final void onClick(View view)
  {
  	String s;
  	
    s = order.priceInput.getEditableText().toString();
    // Empty, "0" or the counterparty label start from buyPrice, else latestPrice, else "0", each
    // picked by comparing against "-".
    if (s.equals("0") || s.equals("") || s.equals(JTradeOrder.counterpartyLabel)) {
      if (order.buyPrice != "-") {
        s = order.buyPrice;
      } else if (order.latestPrice != "-") {
        s = order.latestPrice;
      } else {
        s = "0";
      }
    }
    
    if (order.checkPriceInput(s)) {
      // When the field showed the label, the seeded price is shown unstepped; otherwise priceStep
      // is subtracted and a 12-character result keeps its first 10.
      if (!order.priceInput.getEditableText().toString().equals(JTradeOrder.counterpartyLabel)) {
        s = JTradeOrder.subtractPrice(s, order.priceStep);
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
