/*
 * Lowers the number in the setup dialog's value field by one on each click, never going below 1.
 */
package com.lorsaren.trade;

import android.view.View;

final class DecrementClickListener
  implements View.OnClickListener
{
  final JTradeSetUp setUp;

  DecrementClickListener(JTradeSetUp paramJTradeSetUp)
  {
    this.setUp = paramJTradeSetUp;
  }

  public final void onClick(View paramView)
  {
    int i;
    // A blank field starts from the value stored in originalValues slot 3; any other text must
    // parse as an int.
    if (this.setUp.valueEdit.getText().toString().equals(""))
      i = ((Integer)this.setUp.originalValues[3]).intValue();
    else
      i = Integer.parseInt(this.setUp.valueEdit.getText().toString());
    int j = i - 1;
    // Clamp: from 1 or 0 the result stays 1.
    if (j <= 0)
      j = 1;
    this.setUp.valueEdit.setText(j+"");
    // Puts the cursor back at the end of the new text.
    this.setUp.valueEdit.setSelection(this.setUp.valueEdit.getText().toString().length());
  }
}
