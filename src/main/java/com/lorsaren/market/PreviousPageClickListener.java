/*
 * Moves the quote view back one page, wrapping from the first page to the last, then lays out the
 * chart for one request type and debounces the button.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * 触发上一页动作
 */
final class PreviousPageClickListener implements View.OnClickListener {

	final JMarketView market;

	PreviousPageClickListener(JMarketView market) {
		this.market = market;
	}

	@Override
	public final void onClick(View view) {
		// With a single page there is nothing to move to, so only the debounce below runs.
		if (market.candidateCount != 1) {
			if (market.localPaging) {
				market.localPageIndex--;
				if (market.localPageIndex < 0)
					market.localPageIndex = market.candidateCount - 1;
				market.quoteView.session.pageView.showPage(market.localPageIndex);
			} else {
				// currentPage counts from 1: with candidateCount 3, page 1 becomes 4, is lowered
				// to 3, and showPage gets zero-based index 2.
				if(market.quoteView.session.pageView.pageInfo.currentPage <= 1)
					market.quoteView.session.pageView.pageInfo.currentPage = market.candidateCount + 1;
				market.quoteView.session.pageView.showPage(--market.quoteView.session.pageView.pageInfo.currentPage - 1);
			}
			int type = market.quoteView.session.requestType & 0xff00;
			if(type == 0x8400){
				market.quoteView.futureMode.layoutChart();
			}
		}

		// The button is disabled and is enabled again 500 ms later, so taps in between are not taken.
		market.backButton.setEnabled(false);
		market.backButton.setClickable(false);
		market.backButton.postDelayed(new Runnable() {
			@Override
			public void run() {
				market.backButton.setEnabled(true);
				market.backButton.setClickable(true);
			}
		}, 500);
	}
}
