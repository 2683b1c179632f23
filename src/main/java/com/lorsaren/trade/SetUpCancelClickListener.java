/*
 * Closes the setup dialog on click; nothing typed into it is stored.
 */
package com.lorsaren.trade;

import android.view.View;

final class SetUpCancelClickListener
  implements View.OnClickListener
{
  final JTradeSetUp setUp;

  SetUpCancelClickListener(JTradeSetUp paramJTradeSetUp)
  {
    this.setUp = paramJTradeSetUp;
  }

  public final void onClick(View paramView)
  {
    this.setUp.dialog.dismiss();
  }
}
