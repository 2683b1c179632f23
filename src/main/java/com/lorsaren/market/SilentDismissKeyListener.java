package com.lorsaren.market;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.lang.reflect.Field;

/**
 * Dialog key listener.
 *
 * <p>Reacts to {@code KEYCODE_BACK} by closing the dialog after writing {@code true} into the
 * private {@code mShowing} flag of its superclass through reflection. The key event is never
 * consumed.
 */
final class SilentDismissKeyListener implements DialogInterface.OnKeyListener {

    /** The outer {@link JViewQuote} view (not used directly). */
    final JViewQuote owner;

    SilentDismissKeyListener(JViewQuote v) {
        owner = v;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the back key triggers the dismissal.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, true);
                dialog.dismiss();
            } catch (Exception e) {
                // ignored
            }
        }
        // Returns false so the back key is also handled by the dialog itself.
        return false;
    }
}
