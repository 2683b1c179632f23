/*
 * Forwards a menu grid item click to the quote view; clicking item 2 also clears a pending
 * new-warning flag.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

import com.util.MobileTradeConfig;

/**
 * 列表项被选择时
 */
final class ItemSelectListener2 implements AdapterView.OnItemClickListener {
	final JMarketView market;

	ItemSelectListener2(JMarketView market) {
		this.market = market;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		market.quoteView.handleMenuItem(position);
		if(position == 2){
			// The flag is cleared, saved and the grid redrawn only when it was set, so later
			// clicks skip the save.
			if(MobileTradeConfig.getTradeClient().incomeInfoStore.newWarningFlag == 1){
				MobileTradeConfig.getTradeClient().incomeInfoStore.newWarningFlag = 0;
				MobileTradeConfig.getTradeClient().incomeInfoStore.save();
				market.refreshMenuGrid();
			}
		}
	}

}
