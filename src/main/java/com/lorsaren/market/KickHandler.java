/*
 * Handler that, on any message, copies JQuoteKick.kickText into its content text view and
 * invalidates it.
 */
package com.lorsaren.market;

import android.os.Handler;
import android.os.Message;

final class KickHandler extends Handler {
    final JQuoteKick kick;

    KickHandler(JQuoteKick kick) {
        this.kick = kick;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.kick.contentText.setText(this.kick.kickText);
        this.kick.contentText.invalidate();
    }
}
