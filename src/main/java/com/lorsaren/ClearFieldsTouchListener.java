/*
 * Touch listener that empties the login name and password fields and the session's stored user id
 * on every touch of the view.
 */
package com.lorsaren;

import android.view.MotionEvent;
import android.view.View;

final class ClearFieldsTouchListener implements View.OnTouchListener {
    final JMain mainActivity;

    ClearFieldsTouchListener(JMain main) {
        this.mainActivity = main;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        this.mainActivity.loginNameEdit.setText("");
        this.mainActivity.loginPwdEdit.setText("");
        this.mainActivity.session.loginCredentials.userId = "";
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
