/*
 * Dialog button handler whose onClick is empty, so pressing the button does nothing beyond what
 * the dialog itself does.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements android.content.DialogInterface.OnClickListener {
  final JTradeOrder order;

  EmptyDialogClickListener(JTradeOrder order){
    this.order = order;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
