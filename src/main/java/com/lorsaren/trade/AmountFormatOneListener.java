/*
 * Reformats the transfer amount field on click by passing its text through
 * JTradeTransferring.formatAmount and writing the result back into the same field.
 */
package com.lorsaren.trade;

import android.view.View;

final class AmountFormatOneListener
  implements View.OnClickListener
{
  final JTradeTransferring transferring;

  AmountFormatOneListener(JTradeTransferring paramJTradeTransferring)
  {
    this.transferring = paramJTradeTransferring;
  }

  public final void onClick(View paramView)
  {
    String str = this.transferring.amountEdit.getText().toString();
    // An empty field is sent to the formatter as "0" instead of an empty string.
    if (str.equals(""))
      str = "0";
    this.transferring.amountEdit.setText(JTradeTransferring.formatAmount(str));
  }
}
