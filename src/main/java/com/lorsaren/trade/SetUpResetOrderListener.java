/*
 * Saves the setup settings, then moves from the setup screen to the order screen.
 */
package com.lorsaren.trade;

import android.view.View;

final class SetUpResetOrderListener
  implements View.OnClickListener
{
  final JTradeSetUp setUp;

  SetUpResetOrderListener(JTradeSetUp paramJTradeSetUp)
  {
    this.setUp = paramJTradeSetUp;
  }

  public final void onClick(View paramView)
  {
    // saveSettings is called before launchAndFinish, so the save has been made before the order
    // screen is launched.
    JTradeSetUp.saveSettings(this.setUp);
    this.setUp.launchAndFinish(JTradeOrder.class);
  }
}
