/*
 * Opens the tapped row of the code-search dialog in JMarketView's quote view.
 */
package com.lorsaren.market;

import android.content.DialogInterface;

/**
 * A row of the code-search result list: opens that result as message 83 opens the first one.
 */
final class CodeItemClickListener implements DialogInterface.OnClickListener {
	final JMarketView market;

	CodeItemClickListener(JMarketView market) {
		this.market = market;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		market.quoteView.futureMode = null;
		market.quoteView.chartView = null;
		// The candidate list becomes the query results, and which, the tapped row's position,
		// refers to a place in that list.
		market.quoteView.session.candidateList = market.quoteView.session.queryResults;
		market.pendingMode = 1;
		market.quoteView.session.selectIndex(which);
		// Read after selectIndex, so the bottom layout follows the request type that the selection
		// left.
		market.applyBottomLayout(market.quoteView.session.requestType);
	}
}
