package com.lorsaren.market;

import android.content.DialogInterface;

import com.lorsaren.ActivityDispatcher;

import java.lang.reflect.Field;

/**
 * Click listener of the query-code input dialog.
 *
 * <p>Checks the length of the typed query code, reports invalid lengths through
 * {@link ActivityDispatcher#setPendingContent(String)}, closes the dialog and finally passes a
 * typed code of 2 to 6 characters to {@code session.searchCode(String)}.
 */
final class QueryCodeDialogClickListener implements DialogInterface.OnClickListener {

    /** The outer {@link JViewQuote} view, used to read the query edit field. */
    final JViewQuote owner;

    QueryCodeDialogClickListener(JViewQuote v) {
        owner = v;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Registered before validation, so it runs even when the length check keeps the dialog
        // open.
        JViewQuote.setDialogListener(dialog);
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            int length = owner.codeEdit.getText().length();
            // Length 0 or 1 keeps the typed text in lastInput so it survives reopening.
            if ((length == 1) || (length == 0)) {
                JViewQuote.inputCode = owner.codeEdit.getText().toString();
                field.set(dialog, false);
                ActivityDispatcher.setPendingContent("请输入长度大于1小于7的查询码");
            }
            // Longer input clears the buffer; lengths above 6 get the 2-to-6 message, 2 to 6
            // passes silently.
            if ((length != 1) && (length != 0)) {
                JViewQuote.inputCode = "";
                field.set(dialog, false);
                if ((owner.codeEdit.getText().length() < 2) || (owner.codeEdit.getText().length() > 6)) {
                    if (owner.codeEdit.getText().length() != 0) {
                        ActivityDispatcher.setPendingContent("请输入长度2到6的查询码");
                        JViewQuote.inputCode = "";
                    }
                } else {
                    JViewQuote.inputCode = "";
                }
            }
            // Always called; whether it closes depends on mShowing having been set to false.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the try, so the search happens even if reflection failed; a rejected length
        // is not searched.
        String s = owner.codeEdit.getText().toString();
        if (s.length() > 1 && s.length() < 7) {
            owner.session.searchCode(s);
        }
    }
}
