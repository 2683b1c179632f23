/*
 * Negative-button handler of the one-click-order prompt: ticks the toggle, gives it the checkoff
 * drawable, sets tradeOk to 1 and saves the settings store, the same state
 * OneKeyOrderClickListener sets for a checked toggle.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

import com.util.MobileTradeConfig;
import com.lorsaren.zjqh.R;

final class OneKeyDisableListener implements DialogInterface.OnClickListener {
  final OneKeyOrderClickListener parent;

  OneKeyDisableListener(OneKeyOrderClickListener parent) {
    this.parent = parent;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    parent.order.oneClickToggle.setChecked(true);
    parent.order.oneClickToggle.setBackgroundDrawable(parent.order.getResources().getDrawable(
        R.drawable.checkoff));
    MobileTradeConfig.getTradeClient().tradeSettings.tradeOk = 1;
    MobileTradeConfig.getTradeClient().settingsStore.save();
  }
}
