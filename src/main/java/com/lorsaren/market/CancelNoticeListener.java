/*
 * Dialog click handler that always ends with exitApp; before that, when the push switch setting is
 * 0, it turns push delivery off.
 */
package com.lorsaren.market;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.util.MobileTradeConfig;
import com.grid.db.InfoDbHelper;

/**
 * 取消客户推送开关按钮监听
 */
final class CancelNoticeListener implements DialogInterface.OnClickListener{
	final JMarketView market;
	
	CancelNoticeListener(JMarketView market) {
		this.market = market;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only pushSwitch 0 (离线消息推送 关闭) clears the push's account, broadcasts, empties the info
		// database and turns pushSwitchOn off.
		if (MobileTradeConfig.getTradeClient().settingsStore.pushSwitch == 0) {
			MobileTradeConfig.deviceId = "";
			//发广播
			Intent intent = new Intent(market.getPackageName() + ".action.CANCEL_NOTICE");
			market.sendBroadcast(intent);
			InfoDbHelper.getInstance(market).clearAll();	
			SharedPreferences settings = market.getSharedPreferences("sharepreference", 0);  
			SharedPreferences.Editor editor = settings.edit(); 
			editor.putBoolean("pushSwitchOn", false);
			// commit writes synchronously, so the false flag is stored before the service is
			// stopped and the app exits.
			editor.commit();
			
			market.stopSuspendService();
		}
		
		// Runs for every pushSwitch value, so this button exits the app in all cases.
		market.exitApp();
	}

}
