/*
 * Reset button: animates the indicator wheel to defaultHourIndex() and the period wheel to
 * position 2.
 */
package com.lorsaren.market;

import android.view.View;

final class NormWheelResetListener implements View.OnClickListener {
    final JQuoteKlineNorm owner;

    NormWheelResetListener(JQuoteKlineNorm owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
		this.owner.hourWheel.setCurrentItem(JQuoteKlineNorm.defaultHourIndex(), true);
        this.owner.minsWheel.setCurrentItem(2, true);
    }
}
