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
			MobileTradeConfig.getTradeClient().config.protocolVersion = owner.itemSelections[0];
			if (owner.itemSelections[1] == 0) {
				MobileTradeConfig.getTradeClient().config.useSsl = owner.itemSelections[1];
				MobileTradeConfig.getTradeClient().config.pageIndex = "默认";
			}
			MobileTradeConfig.getTradeClient().config.serverIp = 
				owner.itemSelections[3];
			MobileTradeConfig.getTradeClient().config.serverPortText = 
				owner.itemSelections[2];
			MobileTradeConfig.getTradeClient().config.platform = 
				owner.itemSelections[4];
			MobileTradeConfig.getTradeClient().config.channelCode = 
				owner.itemSelections[5];
			MobileTradeConfig.getTradeClient().config.heartbeatSeconds = 
				owner.itemSelections[6];
			MobileTradeConfig.getTradeClient().config.getRiskDisclosure();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		ActivityDispatcher.setPendingContent("保存成功！");
		owner.finish();
	}
}
