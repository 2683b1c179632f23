/*
 * Mirrors the seek bar into the count edit text when a drag starts and when it ends. The shown
 * value is raised to at least 1.
 */
package com.lorsaren.market;

import android.widget.EditText;
import android.widget.SeekBar;

final class ProgressBarListener implements SeekBar.OnSeekBarChangeListener {
    final JQuoteKlineNorm owner;
    private final EditText editText;

    ProgressBarListener(JQuoteKlineNorm JQuoteKlineNorm, EditText editText) {
        this.owner = JQuoteKlineNorm;
        this.editText = editText;
    }

    /**
     * Left empty, so values passed mid-drag never reach the text field.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        if (progress <= 0) {
            progress = 1;
        }
        this.editText.setText("" + progress);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        if (progress <= 0) {
            progress = 1;
        }
        // At the end, a progress of 0 is also written back to the bar as 1, so the bar and the
        // text agree.
        seekBar.setProgress(progress);
        this.editText.setText("" + progress);
    }
}
