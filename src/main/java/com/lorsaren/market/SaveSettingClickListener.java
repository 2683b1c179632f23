/*
 * Saves the owner's column settings for its current taxis type, and its notice says nothing
 * changed when changeCount is zero.
 */
package com.lorsaren.market;

import android.view.View;

// 保存设置按钮的监听器
final class SaveSettingClickListener implements View.OnClickListener {
	final JQuoteTaxisTitleSetUp owner;

	SaveSettingClickListener(JQuoteTaxisTitleSetUp reflect) {
		owner = reflect;
	}

	@Override
	public void onClick(View v) {
		String s;
		if (owner.changeCount == 0) {
			s = "未更改设置！";
		} else {
			s = "保存成功，已生效！";
		}
		JQuoteTaxisTitleSetUp.saveTaxis(owner, owner.taxisType, s);
	}
}
