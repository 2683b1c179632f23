/*
 * Cancel-button handler for a dialog; its onClick changes no state, whichever button index it
 * receives.
 */
package com.lorsaren.market;

import android.content.DialogInterface;

/**
 * 对话框取消按钮的点击监听
 */
final class DialogCancelListener implements DialogInterface.OnClickListener{
	final JMarketView market;

	DialogCancelListener(JMarketView market){
		this.market = market;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
