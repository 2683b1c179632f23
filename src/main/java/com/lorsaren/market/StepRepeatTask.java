/*
 * Runs on the Timer's own thread, so it changes no views and only reads isPressed. Each step is
 * posted as a message with what set to the mode, arg1 to the row and obj to the seek bar, and
 * RefreshHandler runs it on the UI thread.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.SeekBar;

import java.util.TimerTask;

/**
 * One tick of a held step button: hands a step to the screen's RefreshHandler while the button is
 * pressed, and stops once it is released.
 */
final class StepRepeatTask extends TimerTask {
    final JQuoteKLineAverage owner;
    private final View button;
    private final SeekBar seekBar;
    private final int mode;
    private final int row;

    StepRepeatTask(JQuoteKLineAverage owner, View button, SeekBar seekBar, int mode, int row) {
        this.owner = owner;
        this.button = button;
        this.seekBar = seekBar;
        this.mode = mode;
        this.row = row;
    }

    @Override
    public final void run() {
        if (button.isPressed()) {
            owner.refreshHandler.obtainMessage(mode, row, 0, seekBar).sendToTarget();
        } else {
            // This cancels only this task's repeats; the Timer itself lives on until refreshTimer
            // is cancelled.
            cancel();
        }
    }
}
