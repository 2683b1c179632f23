/*
 * On click, records the no-more-hint choice on the dialog only when its checkbox is ticked, then
 * accepts the choice in every case.
 */
package com.lorsaren.trade;

import android.view.View;

final class CheckedClickListener implements View.OnClickListener {
  final JDialog dialog;

  CheckedClickListener(JDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    if (dialog.noMoreHintBox.isChecked()) {
      JDialog.markNoMoreHint(dialog);
    }
    JDialog.acceptChoice(dialog);
  }
}
