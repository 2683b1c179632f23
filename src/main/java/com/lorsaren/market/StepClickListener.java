/*
 * Binds one step button to its row's seek bar, its text and a fixed direction. The static step
 * method is shared with RefreshHandler, so a single tap and a held-button repeat change the period
 * in the same way.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The step buttons of an average row: mode 0 adds one to the period, mode 1 takes one off.
 */
final class StepClickListener implements View.OnClickListener {
    final JQuoteKLineAverage owner;
    private final SeekBar seekBar;
    private final TextView text;
    private final int mode;

    StepClickListener(JQuoteKLineAverage owner, SeekBar seekBar, TextView text, int mode) {
        this.owner = owner;
        this.seekBar = seekBar;
        this.text = text;
        this.mode = mode;
    }

    /**
     * Moves the period one step, kept within 1 to 200 as saveSettings requires.
     */
    static void step(SeekBar seekBar, TextView text, int mode) {
        // Any mode other than 0 counts as minus. Example: progress 200 with mode 0 gives 201,
        // which is clamped back to 200; progress 1 with mode 1 gives 0, which is raised to 1.
        int value = seekBar.getProgress() + (mode == 0 ? 1 : -1);
        if (value > 200) {
            value = 200;
        }
        if (value < 1) {
            value = 1;
        }
        seekBar.setProgress(value);
        // The text is set here too, so it shows the clamped value without depending on the seek
        // bar's listener.
        text.setText(String.valueOf(value));
    }

    @Override
    public final void onClick(View v) {
        step(seekBar, text, mode);
    }
}
