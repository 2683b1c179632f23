package com.lorsaren.system;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.util.FormatUtils;
import com.util.MobileTradeConfig;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.market.JMarketView;

/**
 * Click handler for the upgrade screen that picks between an in-app download and an external
 * viewer for the stored address.
 */
final class UpgradeClickListener implements View.OnClickListener {
	final JQuoteGoUp owner;

	UpgradeClickListener(JQuoteGoUp upgrade) {
		this.owner = upgrade;
	}

	public final void onClick(View view) {
		// When this flag is set the user is only told that the version is current; nothing is
		// downloaded.
		if (this.owner.upToDate) {
			ActivityDispatcher.setPendingContent("当前已是最新版本");
		} else {
			// The download needs external storage, so an unmounted card stops here with a prompt.
			if (FormatUtils.isExternalStorageMounted()) {
				try {
					// Any failure while parsing or launching falls into the catch below and shows
					// the "no download address" message.
					Uri path = Uri.parse(MobileTradeConfig.upgradeUrl);
					// An address naming an .apk is downloaded in app, but only when the market
					// session is ready (the same guard JMarketView uses); otherwise the click does nothing.
					if (path.toString().contains(".apk")) {
						if (JMarketView.instance.marketSession.isReady) {
							//launch UpgradeDownloading
							Intent  intent = new Intent();
							intent.setClass(this.owner, UpgradeDownloading.class);
							intent.putExtra("url", path.toString());
							this.owner.startActivity(intent);
						}
					} else {
						// Any other address is passed to the system VIEW action.
						Intent intent = new Intent("android.intent.action.VIEW",
								path);
						this.owner.startActivity(intent);
					}
				} catch (Exception e) {
					ActivityDispatcher.setPendingContent("无法获取新版本下载地址");
				}
			} else {
				ActivityDispatcher.setPendingContent("请安装SD卡！");
			}
		}
	}
}
