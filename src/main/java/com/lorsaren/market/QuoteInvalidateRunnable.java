package com.lorsaren.market;

/**
 * Runnable that forces a {@link JViewQuote} redraw.
 */
final class QuoteInvalidateRunnable implements Runnable {

    /** The {@link JViewQuote} to invalidate. */
    final JViewQuote owner;

    QuoteInvalidateRunnable(JViewQuote v) {
        owner = v;
    }

    @Override
    public final void run() {
        // Wrapped as a runnable so the redraw can be posted rather than run inline.
        owner.invalidate();
    }
}
