package com.lorsaren.market;

import java.util.TimerTask;

/**
 * Periodic redraw that runs only while a drag is active.
 */
final class RedrawTimerTask extends TimerTask {
    final JQuoteListTable table;

    RedrawTimerTask(JQuoteListTable table) {
        this.table = table;
    }

    @Override
    public final void run() {
        if (this.table.isDragging) {
            JQuoteListTable.access$200(this.table);
            JQuoteListTable.access$300(this.table);
            this.table.redraw();
        }
    }
}
