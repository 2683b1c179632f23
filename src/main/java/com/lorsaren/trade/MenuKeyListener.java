/*
 * Closes the transfer screen's menu popup when the menu key is pressed while the popup is showing.
 */
package com.lorsaren.trade;

import android.view.KeyEvent;
import android.view.View;

final class MenuKeyListener
  implements View.OnKeyListener
{
  final JTradeTransferring transferring;

  MenuKeyListener(JTradeTransferring paramJTradeTransferring)
  {
    this.transferring = paramJTradeTransferring;
  }

  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    // 82 is KeyEvent.KEYCODE_MENU. Returning false leaves the event unconsumed, so other handlers
    // still receive it.
    if ((paramInt == 82) && (this.transferring.menuPopup.isShowing()))
      this.transferring.menuPopup.dismiss();
    return false;
  }
}
