/*
 * Stores an option picked from a popup list as the setting at a fixed index. The clicked position
 * goes into originalValues, the item at that same index is rebuilt, the list is refreshed and the
 * popup is closed.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

final class PopupItemClickListener
  implements AdapterView.OnItemClickListener
{
  final JTradeSetUp setUp;
  private final int index;
  private final PopupWindow popup;

  PopupItemClickListener(JTradeSetUp paramJTradeSetUp, int paramInt, PopupWindow paramPopupWindow)
  {
    this.setUp = paramJTradeSetUp;
    this.index = paramInt;
    this.popup = paramPopupWindow;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The stored value is the list position itself, boxed as an Integer, not the item's text:
    // picking the third entry stores 2.
    this.setUp.originalValues[this.index] = paramInt;
    JTradeSetUp.updateItem(this.setUp, this.index, this.setUp.originalValues);
    this.setUp.adapter.notifyDataSetChanged();
    this.popup.dismiss();
  }
}
