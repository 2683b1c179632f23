package com.lorsaren.market;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.lang.reflect.Field;

/**
 * Dialog key listener that reacts to the back key.
 *
 * <p>Same as {@link ForceDismissClickListener}: on {@code KEYCODE_BACK} it clears
 * {@link JViewQuote#lastInput} and closes the dialog after writing {@code true} into the private
 * {@code mShowing} flag of its superclass through reflection. The key event is never consumed.
 */
final class ForceDismissKeyListener implements DialogInterface.OnKeyListener {

    /** The outer {@link JViewQuote} view. */
    final JViewQuote owner;

    ForceDismissKeyListener(JViewQuote v) {
        owner = v;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the back key acts; every other key falls through untouched.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JViewQuote.inputCode = "";
            try {
                // Same one-level superclass lookup as the click listener; a missing field is
                // caught and the dialog stays open.
                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, true);
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning false lets the back key continue to the dialog's default handling.
        return false;
    }
}
