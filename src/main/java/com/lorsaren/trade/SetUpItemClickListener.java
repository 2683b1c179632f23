/*
 * Opens the editor for a tapped setup row by passing that row's view and its position to
 * JTradeSetUp.showEditor.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

final class SetUpItemClickListener
  implements AdapterView.OnItemClickListener
{
  final JTradeSetUp setUp;

  SetUpItemClickListener(JTradeSetUp paramJTradeSetUp)
  {
    this.setUp = paramJTradeSetUp;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    JTradeSetUp.showEditor(this.setUp, paramView, paramInt);
  }
}
