/*
 * Advances the quote view one page, wrapping from the last page to the first, then lays out the
 * chart for one request type and debounces the button.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * 触发下一页动作
 */
final class NextPageClickListener implements View.OnClickListener {
	final JMarketView market;

	NextPageClickListener(JMarketView market) {
		this.market = market;
	}

	@Override
	public final void onClick(View view) {
		// With a single page there is nothing to move to, so only the debounce below runs.
		if (market.candidateCount != 1) {
			if (market.localPaging) {
				market.localPageIndex++;
				if (market.localPageIndex >= market.candidateCount)
					market.localPageIndex = 0;
				market.quoteView.session.pageView.showPage(market.localPageIndex);
			} else {
				// currentPage counts from 1: with candidateCount 3, page 3 is reset to 0, raised
				// to 1, and showPage gets zero-based index 0.
				if(market.quoteView.session.pageView.pageInfo.currentPage ==market.candidateCount)
					market.quoteView.session.pageView.pageInfo.currentPage = 0;
				market.quoteView.session.pageView.showPage(++market.quoteView.session.pageView.pageInfo.currentPage - 1);
			}
			int type = market.quoteView.session.requestType & 0xff00;
			if(type == 0x8400){
				market.quoteView.futureMode.layoutChart();
			}
		}

		// The button is disabled and is enabled again 500 ms later, so taps in between are not taken.
		market.nextButton.setEnabled(false);
		market.nextButton.setClickable(false);
		market.nextButton.postDelayed(new Runnable() {
			@Override
			public void run() {
				market.nextButton.setEnabled(true);
				market.nextButton.setClickable(true);
			}
		}, 500);
	}
}
