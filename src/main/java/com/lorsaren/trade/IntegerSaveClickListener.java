/*
 * Saves a whole-number setting from the setup dialog. It checks the field, stores the parsed int
 * into originalValues at the index given at construction, rebuilds the list item and closes the
 * dialog.
 */
package com.lorsaren.trade;

import android.view.View;

import com.util.FormatUtils;
import com.lorsaren.ActivityDispatcher;

final class IntegerSaveClickListener
  implements View.OnClickListener
{
  final JTradeSetUp setUp;
  private final int index;

  IntegerSaveClickListener(JTradeSetUp paramJTradeSetUp, int paramInt)
  {
    this.setUp = paramJTradeSetUp;
    this.index = paramInt;
  }

  public final void onClick(View paramView)
  {
    String str = this.setUp.valueEdit.getText().toString();
    // Text that fails isValidDecimal with false, empty text, and "0" are all refused; a
    // save-failed message asking for a correct value is queued and the field is cleared, leaving
    // the dialog open.
    if ((!FormatUtils.isValidDecimal(str, false)) || (str.equals("")) || (str.equals("0")))
    {
      ActivityDispatcher.setPendingContent("保存失败。请输入正确的数值！");
      this.setUp.valueEdit.setText("");
      return;
    }
    int i = Integer.parseInt(this.setUp.valueEdit.getText().toString());
    this.setUp.originalValues[this.index] = i;
    // List item 3 is rebuilt from the updated values, and the adapter is then notified so the list
    // redraws.
    JTradeSetUp.updateItem(this.setUp, 3, this.setUp.originalValues);
    this.setUp.adapter.notifyDataSetChanged();
    this.setUp.dialog.dismiss();
  }
}
