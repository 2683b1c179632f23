/*
 * Dismisses the setup dialog on click, doing exactly what the cancel listener does.
 */
package com.lorsaren.trade;

import android.view.View;

final class SetUpDismissListener
  implements View.OnClickListener
{
  final JTradeSetUp setUp;

  SetUpDismissListener(JTradeSetUp paramJTradeSetUp)
  {
    this.setUp = paramJTradeSetUp;
  }

  public final void onClick(View paramView)
  {
    this.setUp.dialog.dismiss();
  }
}
