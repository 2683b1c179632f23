/*
 * Writes the progress as a decimal string into the row's text on every change. This happens for
 * drags and also for setProgress from StepClickListener.step, where fromUser is false.
 */
package com.lorsaren.market;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Shows a row's seek bar position as its period text, also when a step button moves the bar.
 */
final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final JQuoteKLineAverage owner;
    private final TextView text;

    SeekBarListener(JQuoteKLineAverage owner, TextView text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        text.setText(String.valueOf(progress));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
