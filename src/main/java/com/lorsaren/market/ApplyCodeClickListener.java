package com.lorsaren.market;

import android.view.View;

import com.lorsaren.ActivityDispatcher;

/**
 * Click listener that applies codes through the session.
 *
 * <p>Invokes {@code session.applyCodes(int, byte[])} with the stored values and, on success, posts
 * message 86 before dismissing the code dialog.
 */
final class ApplyCodeClickListener implements View.OnClickListener {

    /** The outer {@link JViewQuote} view, used to apply the codes and dismiss the dialog. */
    final JViewQuote owner;

    private final int index;

    private final byte[] data;

    ApplyCodeClickListener(JViewQuote v, int i, byte[] bs) {
        owner = v;
        index = i;
        data = bs;
    }

    @Override
    public final void onClick(View v) {
        // The code dialog is closed whether applying the codes succeeds or not; only success sends
        // message 86.
        if (owner.session.applyCodes(index, data)) {
            ActivityDispatcher.sendMessage(86);
        }
        owner.codeDialog.dismiss();
    }
}
