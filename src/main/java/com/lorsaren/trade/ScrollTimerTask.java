/*
 * Timer task that runs a five-tick scroll of the table grid after a drag, with pendingScroll
 * counting the ticks from 0 to 4. On each tick it scrolls along dragAxis, 1 using offsetX and the
 * width of column 1, 2 using offsetY, then schedules a redraw. After the fifth tick it cancels the
 * fling timer, resets pendingScroll and dragAxis to 0 and marks the table idle.
 */
package com.lorsaren.trade;

import com.grid.SheetGrid;

import java.util.TimerTask;

final class ScrollTimerTask extends TimerTask
{
  final JTradeTableInfo tableInfo;

  private ScrollTimerTask(JTradeTableInfo paramJTradeTableInfo)
  {
    this.tableInfo = paramJTradeTableInfo;
  }

  ScrollTimerTask(JTradeTableInfo paramJTradeTableInfo, byte paramByte)
  {
    this(paramJTradeTableInfo);
  }

  public final void run()
  {
    // When the table has no grid, nothing happens on this tick, and the tick count does not
    // advance either.
    SheetGrid localSheetGrid = this.tableInfo.table.getTable();
    if (localSheetGrid != null)
    {
      // each step moves a fifth of the distance; the last step moves the rest
      switch (this.tableInfo.dragAxis)
      {
      case 1:
        if (this.tableInfo.scrollingLeft)
        {
          // j is the distance left to the next multiple of columnWidths[1]: with width 100 and
          // offsetX 230 it is 100 - 30 = 70.
          int j = this.tableInfo.table.columnWidths[1] - this.tableInfo.offsetX % this.tableInfo.table.columnWidths[1];
          // On the last tick the step is j - 4 × (j/5), so if j stays the same across the ticks,
          // no integer remainder is lost: for j = 72 the steps are 14 four times, then 16.
          if (this.tableInfo.pendingScroll == 4)
            localSheetGrid.scrollByKey(22, j - j / 5 * 4);
          else
            localSheetGrid.scrollByKey(22, j / 5);
        }
        else
        {
          // In the other direction, k is the distance past the last boundary and the steps are
          // negated: width 100 and offsetX 230 give k = 30 and steps of -6.
          int k = this.tableInfo.offsetX % this.tableInfo.table.columnWidths[1];
          if (this.tableInfo.pendingScroll == 4)
            localSheetGrid.scrollByKey(21, -(k - k / 5 * 4));
          else
            localSheetGrid.scrollByKey(21, -(k / 5));
        }
        this.tableInfo.scheduleRedraw();
        break;
      case 2:
        // The vertical case moves by |offsetY| in fifths, and the sign of offsetY chooses the key
        // code and the direction of each step.
        if (this.tableInfo.offsetY < 0)
        {
          int i1 = Math.abs(this.tableInfo.offsetY);
          if (this.tableInfo.pendingScroll == 4)
          {
            localSheetGrid.scrollByKey(19, i1 - i1 / 5 * 4);
            // After the final step, a positive scrollY left behind is reset; the matching branch
            // below resets a negative one.
            if (localSheetGrid.getScrollY() > 0)
              localSheetGrid.resetScrollY();
          }
          else
          {
            localSheetGrid.scrollByKey(19, i1 / 5);
          }
        }
        else
        {
          int n = Math.abs(this.tableInfo.offsetY);
          if (this.tableInfo.pendingScroll == 4)
          {
            // Same remainder rule as above, negated: n = 23 gives steps of -4 four times, then -7.
            localSheetGrid.scrollByKey(20, -(n - n / 5 * 4));
            if (localSheetGrid.getScrollY() < 0)
              localSheetGrid.resetScrollY();
          }
          else
          {
            localSheetGrid.scrollByKey(20, -(n / 5));
          }
        }
        this.tableInfo.scheduleRedraw();
        break;
      default:
        break;
      }
      // The counter advances on every tick that has a grid, even for an axis other than 1 or 2, so
      // the task still stops after five such runs.
      int i = 1 + this.tableInfo.pendingScroll;
      this.tableInfo.pendingScroll = i;
      if (i > 4)
      {
        // Ends the animation: the timer is cancelled and the counter, idle flag and axis are reset
        // so the next drag starts fresh.
        this.tableInfo.cancelFlingTimer();
        this.tableInfo.pendingScroll = 0;
        this.tableInfo.idle = true;
        this.tableInfo.dragAxis = 0;
      }
    }
  }
}
