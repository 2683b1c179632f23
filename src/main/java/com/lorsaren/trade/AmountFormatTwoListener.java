/*
 * Converts the transfer amount field on click with JTradeTransferring.fromDisplayAmount, replacing
 * the field's text with the result of that call.
 */
package com.lorsaren.trade;

import android.view.View;

final class AmountFormatTwoListener
  implements View.OnClickListener
{
  final JTradeTransferring transferring;

  AmountFormatTwoListener(JTradeTransferring paramJTradeTransferring)
  {
    this.transferring = paramJTradeTransferring;
  }

  public final void onClick(View paramView)
  {
    String str = this.transferring.amountEdit.getText().toString();
    // Blank input becomes "0" before conversion, so an empty field ends up holding the converted
    // zero.
    if (str.equals(""))
      str = "0";
    this.transferring.amountEdit.setText(JTradeTransferring.fromDisplayAmount(str));
  }
}
