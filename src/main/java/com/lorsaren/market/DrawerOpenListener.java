/*
 * Sets the drawer toggle button's background to the down icon each time the sliding drawer
 * finishes opening, the reverse of the close listener.
 */
package com.lorsaren.market;

import android.widget.SlidingDrawer;

import com.lorsaren.zjqh.R;

/**
 * 竖向拉出抽屉的监听事件
 */
final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
	final JMarketView market;

	DrawerOpenListener(JMarketView market) {
		this.market = market;
	}

	@Override
	public final void onDrawerOpened() {
		market.drawerToggleButton.setBackgroundDrawable(market.getResources().getDrawable(
				R.drawable.icon_drawer_down));
	}
}
