package com.lorsaren.market;

import android.content.DialogInterface;

import java.lang.reflect.Field;

/**
 * Dialog click listener that only closes the dialog.
 *
 * <p>Writes {@code true} into the private {@code mShowing} flag of the dialog's superclass through
 * reflection and then dismisses it, without performing any other action.
 */
final class SilentDismissClickListener implements DialogInterface.OnClickListener {

    /** The outer {@link JViewQuote} view (not used directly). */
    final JViewQuote owner;

    SilentDismissClickListener(JViewQuote v) {
        owner = v;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // Field must be declared on the direct superclass; failure is swallowed and the dialog
            // stays open.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
            dialog.dismiss();
        } catch (Exception e) {
            // ignored
        }
    }
}
