/*
 * Timer step that eases out a fling on JQuoteListTable. Direction 1 scrolls horizontally toward a
 * column edge, and direction 2 scrolls vertically by the fling distance. lastPage counts the
 * ticks, and the fifth tick moves the remainder. After that tick the fling is stopped, lastPage
 * returns to 0, and resetScrollDirection and enableTouch are called.
 */
package com.lorsaren.market;

import java.util.TimerTask;

final class ScrollTimerTask extends TimerTask {
    final JQuoteListTable table;

    private ScrollTimerTask(JQuoteListTable table) {
        this.table = table;
    }

    ScrollTimerTask(JQuoteListTable table, byte unused) {
        this(table);
    }

    @Override
    public final void run() {
        if (this.table.table != null) {
            switch (this.table.scrollDirection) {
                case 1:
                    if (this.table.scrollBackward) {
                        // Distance to the next column edge, measured with columnWidths[1]; for
                        // example, width 100 and flingX 230 give 100 - 30 = 70.
                        int locx = this.table.columnWidths[1] - this.table.flingX % this.table.columnWidths[1];
                        if (this.table.lastPage == 4) {
                            // Integer fifths: with locx 72, ticks 0-3 each move 14, and tick 4
                            // moves 72 - 56 = 16, totalling 72 if flingX stays fixed.
                            this.table.table.scrollByKey(22, locx - ((locx / 5) * 4));
                        } else {
                            this.table.table.scrollByKey(22, locx / 5);
                        }
                        this.table.redraw();
                        break;
                    }
                    // Forward case: the distance past the previous column edge is scrolled with a
                    // negative amount; flingX 230 over width 100 gives 30.
                    int locx2 = this.table.flingX % this.table.columnWidths[1];
                    if (this.table.lastPage == 4) {
                        this.table.table.scrollByKey(21, -(locx2 - ((locx2 / 5) * 4)));
                    } else {
                        this.table.table.scrollByKey(21, -(locx2 / 5));
                    }
                    this.table.redraw();
                    break;
                case 2:
                    int locy;
                    // A negative flingY scrolls by its magnitude with key 19; otherwise key 20
                    // takes the negated magnitude. Both are split into fifths like the horizontal
                    // case.
                    if (this.table.flingY < 0) {
                        locy = Math.abs(this.table.flingY);
                        if (this.table.lastPage == 4) {
                            this.table.table.scrollByKey(19, locy - ((locy / 5) * 4));
                            // On the last upward tick, resetScrollY is called if scrollY ends
                            // above zero.
                            if (this.table.table.getScrollY() > 0) {
                                this.table.table.resetScrollY();
                            }
                        } else {
                            this.table.table.scrollByKey(19, locy / 5);
                        }
                        this.table.redraw();
                        break;
                    }
                    locy = Math.abs(this.table.flingY);
                    if (this.table.lastPage == 4) {
                        this.table.table.scrollByKey(20, -(locy - ((locy / 5) * 4)));
                        // Mirror check for the downward case: a scrollY below zero after the last
                        // tick is reset.
                        if (this.table.table.getScrollY() < 0) {
                            this.table.table.resetScrollY();
                        }
                    } else {
                        this.table.table.scrollByKey(20, -(locy / 5));
                    }
                    this.table.redraw();
                    break;
            }
            // Counts every run, including one with a direction other than 1 or 2, so the fling
            // still stops after five ticks.
            this.table.lastPage++;
            if (this.table.lastPage > 4) {
                this.table.stopFling();
                this.table.lastPage = 0;
                JQuoteListTable.resetScrollDirection(this.table);
                JQuoteListTable.enableTouch(this.table);
            }
        }
    }
}
