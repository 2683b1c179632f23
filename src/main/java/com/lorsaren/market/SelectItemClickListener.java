package com.lorsaren.market;

import android.view.View;

/**
 * Click listener that searches for a fixed code.
 *
 * <p>Forwards the code through the outer {@link JViewQuote}'s {@code session.searchCode(String)}
 * and then dismisses the code dialog.
 */
final class SelectItemClickListener implements View.OnClickListener {

    /** The outer {@link JViewQuote} view, used to search the code and dismiss the dialog. */
    final JViewQuote owner;

    private final String code;

    SelectItemClickListener(JViewQuote v, String s) {
        owner = v;
        code = s;
    }

    @Override
    public final void onClick(View v) {
        // The code is fixed at construction; each click searches the same code.
        owner.session.searchCode(code);
        owner.codeDialog.dismiss();
    }
}
