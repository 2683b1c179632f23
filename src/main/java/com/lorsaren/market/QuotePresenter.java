/*
 * Wraps a quote view and a market session, and asks the view to refresh its market when built and
 * on each refresh call.
 */
package com.lorsaren.market;

import com.melvirex.chart.MarketSession;

public final class QuotePresenter {
	private JViewQuote quote = null;
	MarketSession client = null;
	StringBuffer buffer = new StringBuffer();

	public QuotePresenter(MarketSession session, JViewQuote jviewquote) {
		quote = jviewquote;
		client = session;
		quote.refreshMarket();
	}

	public void refresh() {
		quote.refreshMarket();
	}

}
