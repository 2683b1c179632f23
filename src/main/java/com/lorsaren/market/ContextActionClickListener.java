package com.lorsaren.market;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog click listener that opens the trade-token dialog.
 *
 * <p>The clicked button index is not needed: the listener calls back into
 * {@link JViewQuote#showTokenDialog(Context, String)} with the given {@code context} and
 * {@code message}.
 */
final class ContextActionClickListener implements DialogInterface.OnClickListener {

    /** The outer {@link JViewQuote} view, used to launch the trade-token dialog. */
    final JViewQuote owner;

    private final Context context;

    private final String message;

    /**
     * The context and message are kept only to be passed back unchanged when clicked.
     */
    ContextActionClickListener(JViewQuote v, Context ctx, String s) {
        owner = v;
        context = ctx;
        message = s;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The clicked button index is ignored; any button opens the token dialog.
        owner.showTokenDialog(context, message);
    }
}
