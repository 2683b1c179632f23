/*
 * Ticks the lower price box on every touch event, whether down, move or up, so entering a limit
 * selects its condition without a separate tap on the box.
 */
package com.lorsaren.market;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the lower price limit field ticks its condition.
 */
final class PriceLowerTouchListener implements View.OnTouchListener {
    final JQuoteEWS ews;

    PriceLowerTouchListener(JQuoteEWS ews) {
        this.ews = ews;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ews.priceLowerCheck.setChecked(true);
        // Not consumed, so the field still takes focus and shows the keyboard.
        return false;
    }
}
