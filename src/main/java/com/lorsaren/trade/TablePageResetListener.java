/*
 * Reloads the table from its first page in type 1: the buttons are disabled, the table is
 * refreshed, curType is set, the first page is loaded and the mode is applied.
 */
package com.lorsaren.trade;

import android.view.View;

final class TablePageResetListener
  implements View.OnClickListener
{
  final ListViewTable table;

  TablePageResetListener(ListViewTable paramListViewTable)
  {
    this.table = paramListViewTable;
  }

  public final void onClick(View paramView)
  {
    this.table.disableButtons();
    ListViewTable.refreshTable(this.table);
    // curType changes before loadFirstPage and setMode, and setMode is passed this new value.
    this.table.curType = 1;
    this.table.loadFirstPage();
    this.table.setMode(this.table.curType);
  }
}
