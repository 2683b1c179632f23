/*
 * Menu button handler that rebuilds the order screen's popup menu through initMenu and refreshes
 * its adapter, then either hides a showing popup or shows it at the bottom-left of
 * LinearLayout05's window with y offset ScreenParams.paddingTop.
 */
package com.lorsaren.trade;

import android.view.Gravity;
import android.view.View;

import com.lorsaren.ScreenParams;
import com.lorsaren.zjqh.R;

final class MenuButtonClickListener implements android.view.View.OnClickListener {
  final JTradeOrder order;

  MenuButtonClickListener(JTradeOrder order){
    this.order = order;
  }

  @Override
  public final void onClick(View view)
  {
    order.initMenu();
    order.menuAdapter.notifyDataSetChanged();
    
    if (order.menuPopup != null) {
      if (order.menuPopup.isShowing()) {
        order.menuPopup.dismiss();
      } else {
        order.menuPopup.showAtLocation((View) order.findViewById(R.id.LinearLayout05), Gravity.BOTTOM
            | Gravity.LEFT, 0, ScreenParams.paddingTop);
      }
    }
  }
}
