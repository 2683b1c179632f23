/*
 * Save button of the setup screen: it copies itemSelections into the trade client's settingsStore
 * by fixed index and saves it. The array needs at least seven entries, one per setting row.
 */
package com.lorsaren.system;

import android.view.View;

import com.util.MobileTradeConfig;
import com.lorsaren.ActivityDispatcher;

final class SaveClickListener implements View.OnClickListener {
	private final JQuoteChildSetUp owner;

	SaveClickListener(JQuoteChildSetUp owner) {
		super();
		this.owner = owner;
	}

	public final void onClick(View v) {
		try {
			MobileTradeConfig.getTradeClient().settingsStore.saveSelClient = owner.itemSelections[0];
			// The current view is stored only when option 0 is chosen, together with the fixed
			// title string.
			if (owner.itemSelections[1] == 0) {
				MobileTradeConfig.getTradeClient().settingsStore.saveCurView = owner.itemSelections[1];
				MobileTradeConfig.getTradeClient().settingsStore.currentTitle = "默认";
			}
			MobileTradeConfig.getTradeClient().settingsStore.saveAuto = 
				owner.itemSelections[3];
			MobileTradeConfig.getTradeClient().settingsStore.noticeFlag = 
				owner.itemSelections[2];
			MobileTradeConfig.getTradeClient().settingsStore.infoHint = 
				owner.itemSelections[4];
			MobileTradeConfig.getTradeClient().settingsStore.warnHint = 
				owner.itemSelections[5];
			MobileTradeConfig.getTradeClient().settingsStore.pushSwitch = 
				owner.itemSelections[6];
			MobileTradeConfig.getTradeClient().settingsStore.save();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The success message and closing happen even when an exception was caught above.
		ActivityDispatcher.setPendingContent("保存成功！");
		owner.finish();
	}
}
