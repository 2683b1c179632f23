/*
 * Timer step for JQuoteListTable. While isDragging is set, it calls clearDragging and scrollStep
 * and then redraws; otherwise it does nothing.
 */
package com.lorsaren.market;

import java.util.TimerTask;

final class RedrawTimerTask extends TimerTask {
    final JQuoteListTable table;

    private RedrawTimerTask(JQuoteListTable table) {
        this.table = table;
    }

    RedrawTimerTask(JQuoteListTable table, byte unused) {
        this(table);
    }

    @Override
    public final void run() {
        if (this.table.isDragging) {
            JQuoteListTable.clearDragging(this.table);
            JQuoteListTable.scrollStep(this.table);
            this.table.redraw();
        }
    }
}
