/*
 * Leaves the setup screen for the order screen on click through launchAndFinish, without saving
 * the settings first.
 */
package com.lorsaren.trade;

import android.view.View;

final class SetUpOrderClickListener
  implements View.OnClickListener
{
  final JTradeSetUp setUp;

  SetUpOrderClickListener(JTradeSetUp paramJTradeSetUp)
  {
    this.setUp = paramJTradeSetUp;
  }

  public final void onClick(View paramView)
  {
    this.setUp.launchAndFinish(JTradeOrder.class);
  }
}
