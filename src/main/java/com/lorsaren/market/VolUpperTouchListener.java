/*
 * Ticks the volume limit box on every touch event, whether down, move or up, so entering a limit
 * selects its condition without a separate tap on the box.
 */
package com.lorsaren.market;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the volume limit field ticks its condition.
 */
final class VolUpperTouchListener implements View.OnTouchListener {
    final JQuoteEWS ews;

    VolUpperTouchListener(JQuoteEWS ews) {
        this.ews = ews;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ews.volUpperCheck.setChecked(true);
        // Not consumed, so the field still takes focus and shows the keyboard.
        return false;
    }
}
