/*
 * Wraps a call to JTradeTableInfo.invalidate in a Runnable so it can be handed to anything that
 * takes one.
 */
package com.lorsaren.trade;

final class InvalidateRunnable
  implements Runnable
{
  final JTradeTableInfo tableInfo;

  InvalidateRunnable(JTradeTableInfo paramJTradeTableInfo)
  {
    this.tableInfo = paramJTradeTableInfo;
  }

  public final void run()
  {
    this.tableInfo.invalidate();
  }
}
