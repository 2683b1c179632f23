/*
 * Click handler whose onClick is empty, for a view where a click should have no effect.
 */
package com.lorsaren.trade;

import android.view.View;

final class NoOpClickListener implements android.view.View.OnClickListener {
  final JTradeOrder order;

  NoOpClickListener(JTradeOrder order) {
    super();
    this.order = order;
  }

  @Override
  public final void onClick(View view) {}
}
