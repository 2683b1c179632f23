/*
 * Cancel-button handler that closes the dialog it was given and leaves the typed passwords unsent.
 */
package com.lorsaren.trade;

import android.app.Dialog;
import android.view.View;

final class ChangePasswordCancelListener implements View.OnClickListener {
  private final Dialog dialog;

  ChangePasswordCancelListener(Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    dialog.dismiss();
  }

}
