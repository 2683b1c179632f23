/*
 * Copies a selection made in one bank spinner onto bankSpinnerB, so both spinners point at the
 * same position.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

final class TransferSpinnerSelectedListener
  implements AdapterView.OnItemSelectedListener
{
  final JTradeTransferring transferring;

  TransferSpinnerSelectedListener(JTradeTransferring paramJTradeTransferring)
  {
    this.transferring = paramJTradeTransferring;
  }

  public final void onItemSelected(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Only the position is passed on, so the second spinner's list must line up index for index
    // with this one.
    this.transferring.bankSpinnerB.setSelection(paramInt);
  }

  /**
   * When the selection is cleared, bankSpinnerB keeps whatever it last showed.
   */
  public final void onNothingSelected(AdapterView paramAdapterView)
  {
  }
}
