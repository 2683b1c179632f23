/*
 * Forwards a button click to JDialog.rejectChoice for the dialog this listener was built with.
 */
package com.lorsaren.trade;

import android.view.View;

final class DialogButtonListener
  implements View.OnClickListener
{
  final JDialog dialog;

  DialogButtonListener(JDialog paramJDialog)
  {
    this.dialog = paramJDialog;
  }

  public final void onClick(View paramView)
  {
    JDialog.rejectChoice(this.dialog);
  }
}
