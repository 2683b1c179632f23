package com.lorsaren.market;

import android.view.View;

/**
 * Back button: leaves the message detail, or closes the message centre.
 */
final class RefreshClickListener implements View.OnClickListener {
    final JQuoteMC owner;

    RefreshClickListener(JQuoteMC JQuoteMC) {
        this.owner = JQuoteMC;
    }

    @Override
    public final void onClick(View v) {
        this.owner.isZscfProcessForeground();
    }
}
