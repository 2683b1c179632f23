/*
 * On click, sets the shared market data's entryMode to 1, then switches from the table to the
 * order screen.
 */
package com.lorsaren.trade;

import android.view.View;

final class TableOrderClickListener
  implements View.OnClickListener
{
  final ListViewTable table;

  TableOrderClickListener(ListViewTable paramListViewTable)
  {
    this.table = paramListViewTable;
  }

  public final void onClick(View paramView)
  {
    this.table.marketData.entryMode = 1;
    this.table.launchAndFinish(JTradeOrder.class);
  }
}
