/*
 * Sets the drawer toggle button's background to the up icon each time the sliding drawer finishes
 * closing, pairing with the open listener.
 */
package com.lorsaren.market;

import android.widget.SlidingDrawer;

import com.lorsaren.zjqh.R;

/**
 * 竖向关闭抽屉的监听事件
 */
final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {

	final JMarketView market;

	DrawerCloseListener(JMarketView market) {
		this.market = market;
	}

	@Override
	public final void onDrawerClosed() {
		market.drawerToggleButton.setBackgroundDrawable(market.getResources().getDrawable(
				R.drawable.icon_drawer_up));
	}
}
