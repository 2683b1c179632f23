/*
 * Validates the number typed in the count dialog. A legal value is applied to the chart together
 * with both wheel choices, saved, and the screen is closed. Every outcome sets a prompt through
 * ActivityDispatcher.setPendingContent. Afterwards the dialog superclass's mShowing is set by
 * reflection to whether the input was legal, and the owner's dialog is dismissed.
 */
package com.lorsaren.market;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lorsaren.ActivityDispatcher;

import java.lang.reflect.Field;

final class InputDialogOkListener implements DialogInterface.OnClickListener {
    final JQuoteKlineNorm owner;
    private final EditText editText;

    InputDialogOkListener(JQuoteKlineNorm JQuoteKlineNorm, EditText editText) {
        this.owner = JQuoteKlineNorm;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean isLegal = false;
        String input = this.editText.getText().toString();
        // Parsing comes before validation, so non-numeric text throws here before any prompt is
        // set.
        int value = !input.equals("") ? Integer.parseInt(input) : 0;
        String prompt;
		if (input.equals("")) {
            prompt = "请输入要设置的值！";
            ActivityDispatcher.setPendingContent(prompt);
        } else if (input.startsWith("0")) {
            prompt = "请输入正确的值";
            ActivityDispatcher.setPendingContent(prompt);
        } else if (value > this.owner.maxCount) {
            prompt = "最大值为" + this.owner.maxCount;
            ActivityDispatcher.setPendingContent(prompt);
        } else if (value <= 0) {
            prompt = "最小值为1";
            ActivityDispatcher.setPendingContent(prompt);
        } else {
            isLegal = true;
            prompt = this.owner.tipText;
            ActivityDispatcher.setPendingContent(prompt);
            JQuoteKlineNorm.statusMessage = this.editText.getText().toString();
            // The legal value is kept in the static statusMessage and also becomes the chart's
            // cycle length.
            int next = Integer.parseInt(JQuoteKlineNorm.statusMessage);
            JMarketView.instance.quoteView.chartView.setCycleLength(next);
            if (this.owner.minsWheel.getCurrentItem() != this.owner.selectedCycle) {
                JMarketView.instance.quoteView.chartView.chartData.reloadRequired = true;
                if (JMarketView.instance.quoteView.periodListener != null) {
                    JMarketView.instance.quoteView.periodListener.onPeriodChanged();
                }
            }
			JMarketView.instance.quoteView.chartView.setIndicatorTechnical(KlineChartView.indicatorOrder[this.owner.hourWheel.getCurrentItem()]);
			int period = KlineChartView.periodOrder[this.owner.minsWheel.getCurrentItem()];
			JMarketView.instance.quoteView.chartView.setPeriod(period);
            JMarketView.instance.refreshKline();
            JMarketView.instance.klineChanged = true;
            // Saves the new count together with the period taken from the minutes wheel.
            this.owner.state.minutesDaysStore.save(next, period);
            this.owner.finish();
        }
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, Boolean.valueOf(isLegal));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on legal and illegal input alike.
        this.owner.dialog.dismiss();
    }
}
