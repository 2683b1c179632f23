/*
 * Keeps a seek bar in step with typed text. Every change parses the edit text and moves the bar to
 * that number.
 */
package com.lorsaren.market;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.SeekBar;

final class EditTextSeekSyncWatcher implements TextWatcher {
    final JQuoteKlineNorm owner;
    private final EditText editText;
    private final SeekBar seekBar;

    EditTextSeekSyncWatcher(JQuoteKlineNorm JQuoteKlineNorm, EditText editText, SeekBar seekBar) {
        this.owner = JQuoteKlineNorm;
        this.editText = editText;
        this.seekBar = seekBar;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            String etvalue = this.editText.getText().toString();
            // Text that does not parse, such as an empty field or "12a", throws, and the catch
            // sets the progress to 0.
            this.seekBar.setProgress(Integer.parseInt(etvalue));
            // Keeps the cursor at the end of the text after each edit.
            this.editText.setSelection(etvalue.length());
        } catch (Exception e) {
            this.seekBar.setProgress(0);
        }
    }
}
