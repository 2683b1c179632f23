/*
 * Empties the setup dialog's value field on click so the user can type a new value.
 */
package com.lorsaren.trade;

import android.view.View;

final class ClearInputClickListener
  implements View.OnClickListener
{
  final JTradeSetUp setUp;

  ClearInputClickListener(JTradeSetUp paramJTradeSetUp)
  {
    this.setUp = paramJTradeSetUp;
  }

  public final void onClick(View paramView)
  {
    this.setUp.valueEdit.setText("");
  }
}
