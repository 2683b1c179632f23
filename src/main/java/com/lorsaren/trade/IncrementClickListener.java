/*
 * Raises the number in the setup dialog's value field by one on each click, capped at 99999.
 */
package com.lorsaren.trade;

import android.view.View;

final class IncrementClickListener
  implements View.OnClickListener
{
  final JTradeSetUp setUp;

  IncrementClickListener(JTradeSetUp paramJTradeSetUp)
  {
    this.setUp = paramJTradeSetUp;
  }

  public final void onClick(View paramView)
  {
    int i;
    // A blank field starts from originalValues slot 3; any other text must parse as an int.
    if (this.setUp.valueEdit.getText().toString().equals(""))
      i = ((Integer)this.setUp.originalValues[3]).intValue();
    else
      i = Integer.parseInt(this.setUp.valueEdit.getText().toString());
    int j = i + 1;
    // Upper clamp: 99999 stays 99999 and never grows to six digits.
    if (j > 99999)
      j = 99999;
    this.setUp.valueEdit.setText(j+"");
    // Keeps the cursor at the end after the text is replaced.
    this.setUp.valueEdit.setSelection(this.setUp.valueEdit.getText().toString().length());
  }
}
