package com.lorsaren.market;

import android.view.View;

import com.lorsaren.ActivityDispatcher;

/**
 * The list footer ("more"): asks for the next page of titles, ignoring clicks within 800 ms of the last one.
 */
final class NewsRefreshListener implements View.OnClickListener {
	NewsRefreshListener(JQuoteNewsTitle title) {
		this.title = title;
	}

	@Override
	public final void onClick(View view) {
		if (Math.abs(title.lastClickTime - System.currentTimeMillis()) < 800L) {
			title.lastClickTime = System.currentTimeMillis();
		} else {
			ActivityDispatcher.sendMessage(86);
			JMarketView.instance.quoteView.session.newsHandler.requestNextPage();
			JQuoteNewsTitle.lastSelectMode = 2;
			title.adapter.notifyDataSetChanged();
			title.lastClickTime = System.currentTimeMillis();
		}
	}

	final JQuoteNewsTitle title;
}
