/*
 * Handles a tap in the full server list: stores the chosen server's name, address and port in the
 * login store, then closes the page.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

import com.util.FormatUtils;
import com.util.MobileTradeConfig;
import com.util.TradeServerInfo;

/**
 * 原始列表点击监听事件
 */
final class ServerItemClickListener implements AdapterView.OnItemClickListener {
	final TradeServerSelectPage page;

	ServerItemClickListener(TradeServerSelectPage page) {
		this.page = page;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Unlike in the search list, the name here passes through stripHashPrefix before it is
		// stored.
		MobileTradeConfig.getTradeClient().loginStore.conTradeName = FormatUtils.stripHashPrefix(((TradeServerInfo)page.items.get(position)).name);
		MobileTradeConfig.getTradeClient().loginStore.conTradeIp = ((TradeServerInfo) page.items.get(position)).getServerIp();
		MobileTradeConfig.getTradeClient().loginStore.conTradePort = ((TradeServerInfo) page.items.get(position)).getServerPort();
		page.finish();
	}

}
