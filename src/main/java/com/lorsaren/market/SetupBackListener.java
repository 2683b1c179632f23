/*
 * Each tap calls finish on the setup activity, and saveSettings is never reached from this
 * listener.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * Closes the indicator setup screen without saving.
 */
final class SetupBackListener implements View.OnClickListener {
    final JQuoteKLineNormSetup setup;

    SetupBackListener(JQuoteKLineNormSetup setup) {
        this.setup = setup;
    }

    @Override
    public final void onClick(View view) {
        setup.finish();
    }
}
