/*
 * Minus button for the count field: lowers the number in the edit text by one and mirrors it into
 * the seek bar.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

final class DecrementClickListener implements View.OnClickListener {
    final JQuoteKlineNorm owner;
    private final EditText editText;
    private final SeekBar seekBar;

    DecrementClickListener(JQuoteKlineNorm JQuoteKlineNorm, EditText editText, SeekBar seekBar) {
        this.owner = JQuoteKlineNorm;
        this.editText = editText;
        this.seekBar = seekBar;
    }

    @Override
    public final void onClick(View view) {
        String etvalue = this.editText.getText().toString();
        // Blank text falls back to the seek bar's progress. The result never drops below 1, so "1"
        // stays 1.
        int value = etvalue.equals("") ? this.seekBar.getProgress() : Integer.parseInt(etvalue);
        value--;
        if (value <= 0) {
            value = 1;
        }
        this.editText.setText("" + value);
        this.seekBar.setProgress(value);
    }
}
