/*
 * Starts a bank balance query from the transfer screen on click, but only once the screen's bank
 * accounts have loaded.
 */
package com.lorsaren.trade;

import android.view.View;

import com.util.DialogHelper;

final class BankCheckClickListener
  implements View.OnClickListener
{
  final JTradeTransferring transferring;

  BankCheckClickListener(JTradeTransferring paramJTradeTransferring)
  {
    this.transferring = paramJTradeTransferring;
  }

  public final void onClick(View paramView)
  {
    // With no accounts loaded, a toast says there is no bank information and asks the user to
    // contact their futures firm, and no query is sent.
    if (!this.transferring.accountsLoaded)
    {
      DialogHelper.showToast(this.transferring, "当前没有银行信息,请跟开户期货公司联系！");
      return;
    }
    JTradeTransferring.submitBalanceQuery(this.transferring);
  }
}
