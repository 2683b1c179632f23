/*
 * Dialog button handler that sets the superclass field mShowing to true by reflection and then
 * dismisses the dialog. If reflection throws, the error is printed and the dismiss is skipped.
 */
package com.lorsaren.market;

import android.content.DialogInterface;

import java.lang.reflect.Field;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final JQuoteKlineNorm owner;

    DialogDismissListener(JQuoteKlineNorm owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, Boolean.valueOf(true));
			dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
