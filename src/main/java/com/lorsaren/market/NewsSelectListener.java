/*
 * Handles news-list clicks with an 800 ms debounce, where a fast second click only refreshes the
 * timestamp. With more than one data list it marks the row checked, which NewsTitleAdapter uses
 * for coloring; otherwise it updates the title. Both cases open the item at the unadjusted
 * position.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

import com.lorsaren.ActivityDispatcher;
import com.melvirex.chart.MarketSession;

final class NewsSelectListener implements AdapterView.OnItemClickListener {
	NewsSelectListener(JQuoteNewsTitle title) {
		this.title = title;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		if (Math.abs(title.lastClickTime - System.currentTimeMillis()) < 800L) {
			title.lastClickTime = System.currentTimeMillis();
		} else {
			if (title.dataList.size() > 1) {
				title.checkStates.set(position, true);
				JQuoteNewsTitle.lastSelectMode = 3;
				title.selectedPosition = (position - 2);
			} else {
				title.title = title.newsData.entries[position].text;
				title.adapter.notifyDataSetChanged();
			}
			ActivityDispatcher.sendMessage(86);
			MarketSession.instance.newsHandler.openItem(position);
			title.lastClickTime = System.currentTimeMillis();
		}
	}

	final JQuoteNewsTitle title;
}
