/*
 * Hands each tap to the static JQuoteKLineAverage.saveSettings with the owning screen, which does
 * both the checking and the closing.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * Saves the average periods; the screen closes only when they are valid.
 */
final class SaveClickListener implements View.OnClickListener {
    final JQuoteKLineAverage owner;

    SaveClickListener(JQuoteKLineAverage owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        JQuoteKLineAverage.saveSettings(owner);
    }
}
