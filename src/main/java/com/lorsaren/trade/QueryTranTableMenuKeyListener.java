/*
 * Key listener that closes QueryTranTable's popup menu when the menu key arrives while the popup
 * is showing.
 */
package com.lorsaren.trade;

import android.view.KeyEvent;
import android.view.View;

final class QueryTranTableMenuKeyListener
    implements View.OnKeyListener {
    QueryTranTableMenuKeyListener(QueryTranTable table) {
        owner = table;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // 82 = KeyEvent.KEYCODE_MENU
        if (keyCode == 82)
            if(owner.menuPopup.isShowing())
            owner.menuPopup.dismiss();
        // Returning false leaves the event unconsumed, so other key handling still runs after the
        // popup closes.
        return false;
    }

    final QueryTranTable owner;
}
