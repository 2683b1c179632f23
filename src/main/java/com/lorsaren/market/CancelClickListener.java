/*
 * Closes the owning JQuoteKlineNorm screen by calling finish(), touching no chart settings.
 */
package com.lorsaren.market;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final JQuoteKlineNorm owner;
    CancelClickListener(JQuoteKlineNorm owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(View v) {
        this.owner.finish();
    }
}
