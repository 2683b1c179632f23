/*
 * On click, passes JQuoteKLineNormSetup.class to the owner's launchAndFinish; that setup screen's
 * rows are listed by BlockSetupAdapter.
 */
package com.lorsaren.market;

import android.view.View;

final class OpenSetupClickListener implements View.OnClickListener {
    final JQuoteKlineNorm owner;
    OpenSetupClickListener(JQuoteKlineNorm owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(View v) {
        this.owner.launchAndFinish(JQuoteKLineNormSetup.class);
    }
}
