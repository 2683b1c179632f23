/*
 * Keeps the buy and sell price buttons in step with the price field and rolls back any edit that
 * makes the price too long, restoring lastText, which beforeTextChanged saves before each change.
 */
package com.lorsaren.trade;

final class PriceTextWatcher implements android.text.TextWatcher {
  final JTradeOrder order;

  PriceTextWatcher(JTradeOrder order){
    this.order = order;
  }

  @Override
  public final void afterTextChanged(android.text.Editable s)
  {
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count,
      int after)
  {
    if (s != null) {
      this.order.lastText = s.toString();
    }
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before,
      int count)
  {
    String str = order.priceInput.getText().toString();
    if (str.equals("对手价")) {
      
    } else {
      order.buyPriceButton.setText(str);
      order.sellPriceButton.setText(str);
    }

    if (str.contains(".")) {
      int i = str.indexOf(".");
      // Length minus the dot's index counts the dot and the decimals, so more than 4 decimals roll
      // back: "12.34567" gives 8 - 2 = 6.
      if((str.length() - i) > 5) {
        String last = order.lastText;
        order.priceInput.setText(last);
        order.priceInput.invalidate();
        order.priceInput.setSelection(last.length() - 1);
      }
    } else {
      // Without a dot, more than 8 characters roll back, so a 9-digit price is refused.
      if (str.length() > 8) {
        String last = order.lastText;
        order.priceInput.setText(last);
        order.priceInput.invalidate();
        order.priceInput.setSelection(last.length() - 1);
      }
    }
  }
}
