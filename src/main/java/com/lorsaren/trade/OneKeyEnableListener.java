/*
 * Positive-button handler of the one-click-order prompt: unticks the toggle, gives it the checkon
 * drawable, sets tradeOk to 0 and saves the settings store; it is the counterpart of
 * OneKeyDisableListener.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

import com.util.MobileTradeConfig;
import com.lorsaren.zjqh.R;

final class OneKeyEnableListener implements DialogInterface.OnClickListener {
  final OneKeyOrderClickListener parent;

  OneKeyEnableListener(OneKeyOrderClickListener parent) {
    this.parent = parent;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    parent.order.oneClickToggle.setChecked(false);
    parent.order.oneClickToggle
        .setBackgroundDrawable(parent.order.getResources().getDrawable(R.drawable.checkon));
    MobileTradeConfig.getTradeClient().tradeSettings.tradeOk = 0;
    MobileTradeConfig.getTradeClient().settingsStore.save();
  }
}
