/*
 * Key listener that closes ListViewTable's popup menu when the menu key arrives while the popup is
 * showing.
 */
package com.lorsaren.trade;

import android.view.KeyEvent;
import android.view.View;

final class ListViewTableMenuKeyListener implements View.OnKeyListener {
    ListViewTableMenuKeyListener(ListViewTable table) {
        owner = table;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // 82 = KeyEvent.KEYCODE_MENU
        if (keyCode == 82 && owner.menuPopup.isShowing())
            owner.menuPopup.dismiss();
        // Returning false leaves the event unconsumed, so normal key handling still runs,
        // including for the menu key.
        return false;
    }

    final ListViewTable owner;
}
