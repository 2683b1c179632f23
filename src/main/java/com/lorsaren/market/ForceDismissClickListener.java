package com.lorsaren.market;

import android.content.DialogInterface;

import java.lang.reflect.Field;

/**
 * Dialog click listener that clears the shared {@link JViewQuote#lastInput} buffer and closes the
 * dialog.
 *
 * <p>Before calling {@code dismiss()} it writes {@code true} into the private {@code mShowing}
 * flag of the dialog's superclass through reflection, so that the dismissal takes effect.
 */
final class ForceDismissClickListener implements DialogInterface.OnClickListener {

    /** The outer {@link JViewQuote} view. */
    final JViewQuote owner;

    ForceDismissClickListener(JViewQuote v) {
        owner = v;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cleared before the reflection, so the buffer is reset even if the dismissal fails.
        JViewQuote.inputCode = "";
        try {
            // The lookup goes one level up from the runtime class, so it only works when the
            // dialog's direct superclass declares mShowing; otherwise the exception is caught and
            // the dialog is left open.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
