/*
 * Rebuilds the menu grid, notifies its adapter that the data changed, and rebuilds the menu popup
 * only when one already exists.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * 更新菜单项的点击监听
 */
final class RefreshClickListener2 implements View.OnClickListener {

	final JMarketView market;

	RefreshClickListener2(JMarketView market) {
		this.market = market;
	}

	@Override
	public final void onClick(View v) {

		market.refreshMenuGrid();
		market.menuAdapter.notifyDataSetChanged();
		if (market.menuPopup != null)
			market.initMenuPopup();
	}

}
