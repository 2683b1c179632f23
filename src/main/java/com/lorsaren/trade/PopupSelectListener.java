/*
 * Passes a tapped menu position to JTradeTransferring.onMenuItemSelected, then dismisses the menu
 * popup.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

final class PopupSelectListener
  implements AdapterView.OnItemClickListener
{
  final JTradeTransferring transferring;

  PopupSelectListener(JTradeTransferring paramJTradeTransferring)
  {
    this.transferring = paramJTradeTransferring;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The selection is handled before dismissal, so the handler runs while the popup is still on
    // screen.
    this.transferring.onMenuItemSelected(paramInt);
    this.transferring.menuPopup.dismiss();
  }
}
