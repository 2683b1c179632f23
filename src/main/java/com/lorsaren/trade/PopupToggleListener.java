/*
 * Shows or hides the transfer screen's menu popup on click, rebuilding the menu first.
 */
package com.lorsaren.trade;

import android.view.View;

import com.lorsaren.ScreenParams;
import com.lorsaren.zjqh.R;

final class PopupToggleListener
  implements View.OnClickListener
{
  final JTradeTransferring transferring;

  PopupToggleListener(JTradeTransferring paramJTradeTransferring)
  {
    this.transferring = paramJTradeTransferring;
  }

  public final void onClick(View paramView)
  {
    // initMenu and the adapter refresh run before the null check, so the menu is rebuilt on every
    // click even when no popup exists.
    this.transferring.initMenu();
    this.transferring.menuAdapter.notifyDataSetChanged();
    if (this.transferring.menuPopup != null)
    {
      // A showing popup is closed. Otherwise it opens over ViewFlipper01 with gravity 83,
      // Gravity.BOTTOM | Gravity.LEFT, raised from the bottom edge by ScreenParams.paddingTop.
      if (this.transferring.menuPopup.isShowing())
        this.transferring.menuPopup.dismiss();
      else
        this.transferring.menuPopup.showAtLocation((View) this.transferring.findViewById(R.id.ViewFlipper01), 83, 0, ScreenParams.paddingTop);
    }
  }
}
