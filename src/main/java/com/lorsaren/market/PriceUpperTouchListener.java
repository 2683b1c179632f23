/*
 * Ticks the upper price box on every touch event, whether down, move or up, so entering a limit
 * selects its condition without a separate tap on the box.
 */
package com.lorsaren.market;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the upper price limit field ticks its condition.
 */
final class PriceUpperTouchListener implements View.OnTouchListener {
    final JQuoteEWS ews;

    PriceUpperTouchListener(JQuoteEWS ews) {
        this.ews = ews;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ews.priceUpperCheck.setChecked(true);
        // Not consumed, so the field still takes focus and shows the keyboard.
        return false;
    }
}
