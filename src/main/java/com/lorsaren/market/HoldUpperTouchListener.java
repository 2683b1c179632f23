/*
 * Ticks the holding limit condition of JQuoteEWS when its field is touched.
 */
package com.lorsaren.market;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the holding limit field ticks its condition.
 */
final class HoldUpperTouchListener implements View.OnTouchListener {
    final JQuoteEWS ews;

    HoldUpperTouchListener(JQuoteEWS ews) {
        this.ews = ews;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Runs for every touch event, not only the first; ticking an already ticked box changes
        // nothing.
        ews.holdUpperCheck.setChecked(true);
        // Not consumed, so the field still takes focus and shows the keyboard.
        return false;
    }
}
