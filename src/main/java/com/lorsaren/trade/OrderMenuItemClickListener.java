/*
 * Grid item handler of the order screen's popup menu: passes the tapped position to
 * onMenuItemSelected first, then dismisses the popup.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

final class OrderMenuItemClickListener implements android.widget.AdapterView.OnItemClickListener {
  final JTradeOrder order;

  OrderMenuItemClickListener(JTradeOrder order){
    this.order = order;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int pos, long id)
  {
    this.order.onMenuItemSelected(pos);
    this.order.menuPopup.dismiss();
  }
}
