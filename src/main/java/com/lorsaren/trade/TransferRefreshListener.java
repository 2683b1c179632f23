/*
 * On click, sends message code 86 through ActivityDispatcher, then asks the transfer screen's
 * session to query the balance.
 */
package com.lorsaren.trade;

import android.view.View;

import com.lorsaren.ActivityDispatcher;

final class TransferRefreshListener
  implements View.OnClickListener
{
  final JTradeTransferring transferring;

  TransferRefreshListener(JTradeTransferring paramJTradeTransferring)
  {
    this.transferring = paramJTradeTransferring;
  }

  public final void onClick(View paramView)
  {
    ActivityDispatcher.sendMessage(86);
    this.transferring.session.queryBalance();
  }
}
