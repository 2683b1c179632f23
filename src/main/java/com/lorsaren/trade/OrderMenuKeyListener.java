/*
 * Closes the order screen's popup menu when the menu key arrives while it shows, and always
 * returns false so the key event is not consumed here.
 */
package com.lorsaren.trade;

import android.view.KeyEvent;
import android.view.View;

final class OrderMenuKeyListener implements android.view.View.OnKeyListener {
  final JTradeOrder order;

  OrderMenuKeyListener(JTradeOrder order){
    this.order = order;
  }

  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent event)
  {
    if (KeyEvent.KEYCODE_MENU == keyCode && order.menuPopup.isShowing()) {
      order.menuPopup.dismiss();
    }
    return false;
  }
}
