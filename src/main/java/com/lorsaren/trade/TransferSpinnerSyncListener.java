/*
 * Copies a selection made in the other spinner onto bankSpinner, the opposite direction to
 * TransferSpinnerSelectedListener.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

final class TransferSpinnerSyncListener
  implements AdapterView.OnItemSelectedListener
{
  final JTradeTransferring transferring;

  TransferSpinnerSyncListener(JTradeTransferring paramJTradeTransferring)
  {
    this.transferring = paramJTradeTransferring;
  }

  public final void onItemSelected(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Only the index is passed on, so both spinners' lists must line up position for position.
    this.transferring.bankSpinner.setSelection(paramInt);
  }

  /**
   * When nothing is selected, bankSpinner is left as it is.
   */
  public final void onNothingSelected(AdapterView paramAdapterView)
  {
  }
}
