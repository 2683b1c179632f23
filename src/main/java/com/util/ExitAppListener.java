/*
 * Button handler that exits the whole app through JMarketView.instance.exitApp().
 */
package com.util;

import android.content.DialogInterface;

import com.lorsaren.market.JMarketView;

final class ExitAppListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		JMarketView.instance.exitApp();
	}
}
