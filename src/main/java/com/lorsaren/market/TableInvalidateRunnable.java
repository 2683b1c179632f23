/*
 * Runnable that calls invalidate() on its JQuoteListTable so a redraw can be posted as a task.
 */
package com.lorsaren.market;

final class TableInvalidateRunnable implements Runnable {
	final JQuoteListTable table;

	TableInvalidateRunnable(JQuoteListTable JQuoteListTable) {
		this.table = JQuoteListTable;
	}

	@Override
	public final void run() {
		this.table.invalidate();
	}
}
