/*
 * Sets showGoUp to 1 in the trade client's settings store and saves it before calling checkNotice,
 * so the choice is written before the notice step begins.
 */
package com.lorsaren.market;

import android.content.DialogInterface;

import com.util.MobileTradeConfig;

/**
 * "不再提示" in the upgrade prompt: mutes upgrade prompts, then checks the product notice.
 */
final class UpgradeLaterListener implements DialogInterface.OnClickListener {
	final JMarketView market;

	UpgradeLaterListener(JMarketView market) {
		this.market = market;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MobileTradeConfig.getTradeClient().settingsStore.showGoUp = 1;
		MobileTradeConfig.getTradeClient().settingsStore.save();
		market.checkNotice();
	}
}
