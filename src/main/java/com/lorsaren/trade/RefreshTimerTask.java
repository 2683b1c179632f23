/*
 * Timer task that acts only while the table is flagged as scrolling: it applies the pending drag,
 * clears the flag and schedules a redraw.
 */
package com.lorsaren.trade;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask
{
  final JTradeTableInfo tableInfo;

  private RefreshTimerTask(JTradeTableInfo paramJTradeTableInfo)
  {
    this.tableInfo = paramJTradeTableInfo;
  }

  /**
   * The byte argument is not read; it only selects this package-visible constructor over the
   * private one.
   */
  RefreshTimerTask(JTradeTableInfo paramJTradeTableInfo, byte paramByte)
  {
    this(paramJTradeTableInfo);
  }

  public final void run()
  {
    if (this.tableInfo.scrolling)
    {
      this.tableInfo.applyDrag();
      this.tableInfo.scrolling = false;
      this.tableInfo.scheduleRedraw();
    }
  }
}
