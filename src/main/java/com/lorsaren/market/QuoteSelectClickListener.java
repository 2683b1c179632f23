package com.lorsaren.market;

import android.content.DialogInterface;

/**
 * Click listener of the quote-scale selection dialog.
 *
 * <p>Stops the session timer, applies the picked row to the quote view and selects the matching
 * item in the market view's scale list.
 */
final class QuoteSelectClickListener implements DialogInterface.OnClickListener {

    /** The outer {@link JViewQuote} view, used to apply the picked row. */
    final JViewQuote owner;

    QuoteSelectClickListener(JViewQuote v) {
		owner = v;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        // The timer is stopped before the scale changes.
        owner.session.timer.stop();
        // Rows are offset by 4 into the menu ids; row 0 becomes item 4.
        owner.handleMenuItem(which + 4);
        JMarketView.instance.selectedBlockType = which;
        JMarketView.instance.blockAdapter.resetSelection();
        int i = -1;
        try {
            // The loop keeps the last match, so if an id repeats, the highest index wins.
            for (int j = 0; j < JMarketView.instance.blockIndexes.length; j++) {
                if (which == JMarketView.instance.blockIndexes[j]) {
                    i = j;
                }
            }
            if (i == -1) {
                JMarketView.instance.blockAdapter.resetSelection();
            } else {
                JMarketView.instance.blockAdapter.select(i);
            }
            JMarketView.instance.blockListView.bindAdapter(JMarketView.instance.blockAdapter);
            // With no match i stays -1 and is still passed to setSelection.
            JMarketView.instance.blockListView.setSelection(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
