package com.lorsaren.market;

import android.view.View;

/**
 * Delegates to the owner's refreshMessages.
 */
final class RefreshClickListener implements View.OnClickListener {
    final JQuoteMC owner;

    RefreshClickListener(JQuoteMC JQuoteMC) {
        this.owner = JQuoteMC;
    }

    @Override
    public final void onClick(View v) {
        this.owner.refreshMessages();
    }
}
