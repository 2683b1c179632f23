/*
 * Dispatches on the tapped view and the screen's viewMode. The back view is handled first;
 * otherwise a form mode sends a request, and a list mode opens the form.
 */
package com.lorsaren.market;

import android.view.KeyEvent;
import android.view.View;

import com.lorsaren.ActivityDispatcher;
import com.lorsaren.zjqh.R;

/**
 * Title bar of the warning screens. Back acts as the back key. The right button opens the add
 * form from the lists ("添加"), and on the form ("确定") sends the add or modify request.
 */
final class TopBarListener implements View.OnClickListener {
    final JQuoteEWS ews;

    TopBarListener(JQuoteEWS ews) {
        this.ews = ews;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.ewsback) {
            // A made-up key-down event goes through the screen's own onKeyDown, so the title bar's
            // back and the hardware key share one path.
            ews.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else if (ews.viewMode != ews.warningMode && ews.viewMode != ews.historyMode) {
            // Nothing is sent and no message follows while validateInput returns false.
            if (JQuoteEWS.validateInput(ews)) {
                // mode 0 is the add form; mode p edits warning row p - 1.
                if (ews.mode == 0) {
                    // requestStatus marks the request in flight, 1 for add and 2 for modify, until
                    // RetryDialogListener resets it to 0.
                    ews.requestStatus = 1;
                    ews.tradeService.packetWriter.sendPacket(JQuoteEWS.buildAddRequest(ews));
                } else {
                    ews.requestStatus = 2;
                    ews.tradeService.packetWriter.sendPacket(JQuoteEWS.buildModifyRequest(ews, ews.mode - 1));
                }
                ActivityDispatcher.sendMessage(86);
            }
        } else {
            // From either list the form opens with mode 0, the add form.
            ews.showWarningSetup(0);
        }
    }
}
