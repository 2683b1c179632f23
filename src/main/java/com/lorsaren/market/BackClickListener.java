/*
 * Back button of JQuoteKLineAverage.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * Closes the average settings without saving.
 */
final class BackClickListener implements View.OnClickListener {
    final JQuoteKLineAverage owner;

    BackClickListener(JQuoteKLineAverage owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Only finish() is called, so this button stores nothing entered on the screen.
        owner.finish();
    }
}
