/*
 * Handles clicks in the news list. When newsType isn't -1, position 0 is a header row that loads
 * the handler's pending content. Other rows open the entry at the adjusted index. Clicks within
 * 800 ms of the previous one are ignored.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

import com.lorsaren.ActivityDispatcher;
import com.melvirex.chart.MarketSession;
import com.melvirex.chart.NewsPager;

/**
 * 新闻列表点击监听
 */
final class NewsItemClickListener implements AdapterView.OnItemClickListener {

	NewsItemClickListener(JQuoteNewsTitle title) {
		this.title = title;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		// The list is hidden on every click, even one dropped by the 800 ms check.
		this.title.newsListView.setVisibility(4);
		JQuoteNewsTitle.lastSelectMode = 1;
		if (Math.abs(title.lastClickTime - System.currentTimeMillis()) >= 800L) {
			if ((title.newsType != -1) && (position == 0)) {
				// This returns before lastClickTime is updated, so a header click while the header
				// is hidden doesn't restart the 800 ms window.
				if (!title.headerShown)
					return;
				title.title = MarketSession.instance.newsHandler.getPendingContent();
				MarketSession.instance.newsHandler.setTitle(title.title);
				title.adapter.notifyDataSetChanged();
				ActivityDispatcher.sendMessage(86);
				boolean same = MarketSession.instance.newsHandler
						.getPendingContent().equals(
								MarketSession.instance.newsHandler
										.getSavedContent());
				// Cached pages are cleared only when the pending content differs from the saved
				// content. same is also passed to sendTickRequest, along with 0 and 20.
				if (!same)
					NewsPager.clearCache();
				MarketSession.instance.sendTickRequest(same,
						MarketSession.instance.newsHandler.getPendingIndex(), 0, 20);
				MarketSession.instance.newsHandler.openItem(-1);
			} else {
				// Skips the header row: with a header, list position 3 is entry 2.
				if (title.newsType != -1)
					position--;
				title.title = title.newsData.entries[position].text;
				title.adapter.notifyDataSetChanged();
				ActivityDispatcher.sendMessage(86);
				MarketSession.instance.newsHandler.openItem(position);
			}
		}

		title.lastClickTime = System.currentTimeMillis();
	}

	final JQuoteNewsTitle title;
}
