package com.lorsaren.market;

import android.content.DialogInterface;

/**
 * Click listener of the indicator selection dialog.
 *
 * <p>Maps the chosen row through {@link TimeframeTables#indicatorOrder} and passes the result to
 * the outer {@link JViewQuote}'s {@code session.selectIndicator(int)}.
 */
final class QuoteItemClickListener implements DialogInterface.OnClickListener {

    /** The outer {@link JViewQuote} view, used to switch the indicator. */
    final JViewQuote owner;

    QuoteItemClickListener(JViewQuote v) {
		owner = v;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        // which indexes indicatorOrder directly, so the dialog rows must not outnumber the table.
        owner.session.selectIndicator(KlineChartView.indicatorOrder[which]);
	}
}
