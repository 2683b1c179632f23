/*
 * Submits a transfer of type "01" for the bank position chosen in bankSpinner, but only once the
 * screen's accounts have loaded.
 */
package com.lorsaren.trade;

import android.view.View;

import com.util.DialogHelper;

final class TransferTypeOneListener
  implements View.OnClickListener
{
  final JTradeTransferring transferring;

  TransferTypeOneListener(JTradeTransferring paramJTradeTransferring)
  {
    this.transferring = paramJTradeTransferring;
  }

  public final void onClick(View paramView)
  {
    // Otherwise a toast says there is no bank information and asks the user to contact their
    // futures firm.
    if (!this.transferring.accountsLoaded)
    {
      DialogHelper.showToast(this.transferring, "当前没有银行信息,请跟开户期货公司联系！");
      return;
    }
    // The spinner position, not a bank object, is what identifies the account.
    JTradeTransferring.submitTransfer(this.transferring, "01", this.transferring.bankSpinner.getSelectedItemPosition());
  }
}
