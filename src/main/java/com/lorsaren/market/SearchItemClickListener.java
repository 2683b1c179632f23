/*
 * Handles a tap in the search results: copies the server's name, address and port into the login
 * store, then closes the page.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

import com.util.MobileTradeConfig;
import com.util.TradeServerInfo;

/**
 * 搜索列表点击监听事件
 */
final class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final TradeServerSelectPage page;

	SearchItemClickListener(TradeServerSelectPage page) {
		this.page = page;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The position indexes the filtered searchAdapter, not page.items, and the name is copied
		// without stripping.
		TradeServerInfo info = (TradeServerInfo) page.searchAdapter
				.getItem(position);
		MobileTradeConfig.getTradeClient().loginStore.conTradeName = info.name;
		MobileTradeConfig.getTradeClient().loginStore.conTradeIp = info.getServerIp();
		MobileTradeConfig.getTradeClient().loginStore.conTradePort = info.getServerPort();
		page.finish();
	}

}
