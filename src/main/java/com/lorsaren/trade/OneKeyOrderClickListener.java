/*
 * Handles taps on the one-click-order toggle. A checked toggle gets the checkoff drawable and
 * tradeOk 1, saved at once. An unchecked toggle is not changed here; instead a prompt shows the
 * warning text, and its two buttons hand over to OneKeyDisableListener and OneKeyEnableListener,
 * each of which sets the toggle and tradeOk and saves.
 */
package com.lorsaren.trade;

import android.app.AlertDialog;
import android.view.View;

import com.util.MobileTradeConfig;
import com.lorsaren.zjqh.R;

final class OneKeyOrderClickListener implements View.OnClickListener {
  final JTradeOrder order;

  OneKeyOrderClickListener(JTradeOrder order) {
    this.order = order;
  }

  @Override
  public final void onClick(View v) {
    if (order.oneClickToggle.isChecked()) {
      order.oneClickToggle.setBackgroundDrawable(order.getResources()
          .getDrawable(R.drawable.checkoff));
      MobileTradeConfig.getTradeClient().tradeSettings.tradeOk = 1;
      MobileTradeConfig.getTradeClient().settingsStore.save();
    }
    else {
      new AlertDialog.Builder(order)
          .setTitle("一键下单提示")
          .setNegativeButton("不启用", new OneKeyDisableListener(this))
          .setPositiveButton("启用", new OneKeyEnableListener(this))
          .setMessage(MobileTradeConfig.getOneClickOrderWarning()).create()
          .show();
    }
  }
}
