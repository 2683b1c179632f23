/*
 * Starts a daemon Timer in the owner's refreshTimer field that runs StepRepeatTask for this
 * button's bar, mode and row. Any earlier timer is cancelled first, so only one held button
 * repeats at a time. A daemon timer does not keep the process alive.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.SeekBar;

import java.util.Timer;

/**
 * Holding a step button repeats the step: after 50 ms, then every 100 ms until it is released.
 */
final class StepLongClickListener implements View.OnLongClickListener {
    final JQuoteKLineAverage owner;
    private final SeekBar seekBar;
    private final int mode;
    private final int row;

    StepLongClickListener(JQuoteKLineAverage owner, SeekBar seekBar, int mode, int row) {
        this.owner = owner;
        this.seekBar = seekBar;
        this.mode = mode;
        this.row = row;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (owner.refreshTimer != null) {
            owner.refreshTimer.cancel();
        }
        owner.refreshTimer = new Timer(true);
        owner.refreshTimer.schedule(new StepRepeatTask(owner, v, seekBar, mode, row), 50L, 100L);
        // Returning true consumes the long press, so no plain click follows it.
        return true;
    }
}
