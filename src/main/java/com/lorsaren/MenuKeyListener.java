package com.lorsaren;

import android.view.KeyEvent;
import android.view.View;

/**
 * Closes the popup menu when the menu key is pressed.
 */
final class MenuKeyListener implements View.OnKeyListener {
    final JMain mainActivity;

    MenuKeyListener(JMain main) {
        this.mainActivity = main;
    }

    public final boolean onKey(View arg0, int arg1, KeyEvent arg2) {
        // 82 is the menu key: it closes the popup menu if open
        if (arg1 != 82) return false;
        // Returns false in every case, so the key event always goes on to the default handling.
        if (!this.mainActivity.menuPopup.isShowing()) return false;
        this.mainActivity.menuPopup.dismiss();
        return false;
    }
}
