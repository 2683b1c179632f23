/*
 * Opens the dialer with the stored number filled in as a tel: URI; ACTION_DIAL only shows the
 * number, so the user still places the call.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 触发打电话请求
 */
final class CallPhoneClickListener implements View.OnClickListener{
	private final String phoneNumber;
	final JMarketView market;

	CallPhoneClickListener(JMarketView market, String number) {
		this.market = market;
		phoneNumber = number;
	}

	@Override
	public final void onClick(View v) {
		Uri uri = Uri.parse("tel:"+phoneNumber);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		market.startActivity(intent);
	}
}
