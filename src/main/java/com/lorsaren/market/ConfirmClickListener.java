/*
 * Applies the indicator and period chosen on JQuoteKlineNorm's two wheels to the market chart.
 * Timeframes 9 and 12 open a notice when quotePermission is 0 and a count dialog otherwise.
 * Timeframes 7 and 8 open the notice only when the permission is 0. Every other case closes the
 * screen and pushes the settings to the chart.
 */
package com.lorsaren.market;

import android.view.View;

import com.util.MobileTradeConfig;

final class ConfirmClickListener implements View.OnClickListener {
    final JQuoteKlineNorm owner;

    ConfirmClickListener(JQuoteKlineNorm owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        boolean isOptional = true;
        // Set on every click, before any branch is chosen.
        MobileTradeConfig.selectedIndex = 25;
		if (MobileTradeConfig.getTradeClient().settingsStore.quotePermission != 0) {
            isOptional = false;
        }
        int minsIndex = this.owner.minsWheel.getCurrentItem();
		if (minsIndex == JQuoteKlineNorm.indexOfTimeframe(9) || minsIndex == JQuoteKlineNorm.indexOfTimeframe(12)) {
            if (isOptional) {
                JQuoteKlineNorm.showNotice(this.owner);
            } else {
                JQuoteKlineNorm.showCountDialog(this.owner);
            }
        } else if ((minsIndex == JQuoteKlineNorm.indexOfTimeframe(7) || minsIndex == JQuoteKlineNorm.indexOfTimeframe(8)) && isOptional) {
            JQuoteKlineNorm.showNotice(this.owner);
        } else {
            this.owner.finish();
            JMarketView.instance.quoteView.chartView.setIndicatorTechnical(KlineChartView.indicatorOrder[this.owner.hourWheel.getCurrentItem()]);
            // A changed period flags the chart data for reload and notifies periodListener before
            // setPeriod and refreshKline run.
            if (this.owner.minsWheel.getCurrentItem() != this.owner.selectedCycle) {
                JMarketView.instance.quoteView.chartView.chartData.reloadRequired = true;
                if (JMarketView.instance.quoteView.periodListener != null) {
                    JMarketView.instance.quoteView.periodListener.onPeriodChanged();
                }
            }
			JMarketView.instance.quoteView.chartView.setPeriod(KlineChartView.periodOrder[this.owner.minsWheel.getCurrentItem()]);
            JMarketView.instance.refreshKline();
            JMarketView.instance.klineChanged = true;
        }
    }
}
