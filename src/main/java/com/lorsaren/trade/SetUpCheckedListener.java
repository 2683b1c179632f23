/*
 * Links the price toggle to the value field: checked sets priceMode to 1 and enables the field for
 * editing, while unchecked sets priceMode to 0 and disables it.
 */
package com.lorsaren.trade;

import android.widget.CompoundButton;

final class SetUpCheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  final JTradeSetUp setUp;

  SetUpCheckedListener(JTradeSetUp paramJTradeSetUp)
  {
    this.setUp = paramJTradeSetUp;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      this.setUp.priceMode = 1;
      this.setUp.valueEdit.setEnabled(true);
      return;
    }
    this.setUp.priceMode = 0;
    this.setUp.valueEdit.setEnabled(false);
  }
}
