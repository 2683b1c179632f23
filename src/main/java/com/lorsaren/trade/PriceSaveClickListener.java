/*
 * Saves the minimum price tick from the setup dialog after a series of checks. Each failed check
 * queues the same out-of-range message, clears the field and returns, leaving the dialog open.
 * Accepted text is parsed as a BigDecimal that must lie between 0.0001 and 999.9999 inclusive. It
 * is then stored into originalValues at the given index, item 4 is rebuilt, and the toggle's state
 * is copied into priceSwitchOn before the dialog closes.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.ToggleButton;

import com.util.FormatUtils;
import com.lorsaren.ActivityDispatcher;

import java.math.BigDecimal;

final class PriceSaveClickListener
  implements View.OnClickListener
{
  final JTradeSetUp setUp;
  private final int index;
  private final ToggleButton toggle;

  PriceSaveClickListener(JTradeSetUp paramJTradeSetUp, int paramInt, ToggleButton paramToggleButton)
  {
    this.setUp = paramJTradeSetUp;
    this.index = paramInt;
    this.toggle = paramToggleButton;
  }

  public final void onClick(View paramView)
  {
    String str1 = this.setUp.valueEdit.getText().toString();
    // Unlike the whole-number save, isValidDecimal is called with true here; empty text and "0"
    // are refused as well.
    if ((!FormatUtils.isValidDecimal(str1, true)) || (str1.equals("")) || (str1.equals("0")))
    {
      ActivityDispatcher.setPendingContent("保存失败。最小变动价位超出数值范围！");
      this.setUp.valueEdit.setText("");
      return;
    }
    // Text must also pass hasAtMostFourDecimals before any number is built from it.
    if (!FormatUtils.hasAtMostFourDecimals(str1))
    {
      ActivityDispatcher.setPendingContent("保存失败。最小变动价位超出数值范围！");
      this.setUp.valueEdit.setText("");
      return;
    }
    BigDecimal localBigDecimal = new BigDecimal(this.setUp.valueEdit.getText().toString());
    // compareTo ignores scale, so "999.99990" equals the upper bound and passes, while "1000" is
    // larger and fails.
    BigDecimal localBigDecimal2 = new BigDecimal("999.9999");
    BigDecimal localBigDecimal1 = new BigDecimal("0.0001");
    // The float parse is used only when storing a whole-number value further down.
    float f = Float.parseFloat(this.setUp.valueEdit.getText().toString());
    if (localBigDecimal.compareTo(localBigDecimal2) > 0)
    {
      ActivityDispatcher.setPendingContent("保存失败。最小变动价位超出数值范围！");
      this.setUp.valueEdit.setText("");
      return;
    }
    // Example: "0.0000" passes the earlier text checks but compares below 0.0001, so it is refused
    // here.
    if (localBigDecimal.compareTo(localBigDecimal1) < 0)
    {
      ActivityDispatcher.setPendingContent("保存失败。最小变动价位超出数值范围！");
      this.setUp.valueEdit.setText("");
      return;
    }
    // Finds the first '.' in BigDecimal's string form: "5" leaves i at -1, while "5.0" keeps its
    // scale of 1 and gives i = 1.
    String str2 = localBigDecimal.toString();
    int i = -1;
    int j = str2.length();
    for (int k = 0; k < j; k++)
    {
      if (str2.charAt(k) == '.')
      {
        i = k;
        break;
      }
    }
    // values with a decimal point are kept as BigDecimal, whole numbers as Integer
    if (i > 0)
      this.setUp.originalValues[this.index] = localBigDecimal;
    else
      this.setUp.originalValues[this.index] = (int) f;
    // Item 4 is rebuilt from the updated values, then the adapter is told to redraw.
    JTradeSetUp.updateItem(this.setUp, 4, this.setUp.originalValues);
    this.setUp.adapter.notifyDataSetChanged();
    // The toggle's checked state is saved along with the value, and markPriceSwitchTouched is
    // called on the setup screen before the dialog is dismissed.
    this.setUp.priceSwitchOn = this.toggle.isChecked();
    JTradeSetUp.markPriceSwitchTouched(this.setUp);
    this.setUp.dialog.dismiss();
  }
}
