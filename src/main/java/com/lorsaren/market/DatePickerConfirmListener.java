/*
 * Confirms the reminder dialog: it records whether to skip reminders for today, saves the store,
 * dismisses the dialog, and then runs the upgrade check.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.CheckBox;

import com.util.MobileTradeConfig;

import java.util.Calendar;

/**
 * 日期设置的确认动作触发
 */
final class DatePickerConfirmListener implements View.OnClickListener {
	private final CheckBox checkBox;
	final JMarketView market;

	DatePickerConfirmListener(JMarketView market, CheckBox checkBox) {
		this.market = market;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(View v) {

		Calendar calendar = Calendar.getInstance();
		if (checkBox.isChecked()) {
			// When checked, stores today's day of the month (e.g. 17 on the 17th) and sets
			// noMoreRemindToday to 1; when unchecked, it only resets reminderDay to 0.
			MobileTradeConfig.getTradeClient().reminderStore.reminderDay = calendar.get(Calendar.DATE);
			MobileTradeConfig.getTradeClient().reminderStore.noMoreRemindToday = 1;
		} else {
			MobileTradeConfig.getTradeClient().reminderStore.reminderDay = 0;
		}
		MobileTradeConfig.getTradeClient().reminderStore.save();
		market.reminderDialog.dismiss();
		market.checkUpgrade();
	}

}
