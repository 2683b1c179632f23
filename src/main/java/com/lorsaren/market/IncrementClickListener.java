/*
 * Plus button for the count field. It adds one to the edit text's number, or to the seek bar
 * progress when the text is blank, and writes the result to both widgets.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

final class IncrementClickListener implements View.OnClickListener {
    final JQuoteKlineNorm owner;
    private final EditText editText;
    private final SeekBar seekBar;

    IncrementClickListener(JQuoteKlineNorm JQuoteKlineNorm, EditText editText, SeekBar seekBar) {
        this.owner = JQuoteKlineNorm;
        this.editText = editText;
        this.seekBar = seekBar;
    }

    @Override
    public final void onClick(View view) {
        String etvalue = this.editText.getText().toString();
        int value = etvalue.equals("") ? this.seekBar.getProgress() : Integer.parseInt(etvalue);
        value++;
        // Clamped to [1, maxCount]; for example maxCount 50 and text "50" stays at 50.
        if (value > this.owner.maxCount) {
            value = this.owner.maxCount;
        }
        // This floor matters only when maxCount is below 1 or the text was negative; for example,
        // "-5" becomes -4, then 1.
        if (value <= 0) {
            value = 1;
        }
        this.editText.setText("" + value);
        this.seekBar.setProgress(value);
    }
}
