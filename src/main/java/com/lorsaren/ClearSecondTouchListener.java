/*
 * Touch listener that clears only the password field and the session's stored password, keeping
 * the user name.
 */
package com.lorsaren;

import android.view.MotionEvent;
import android.view.View;

final class ClearSecondTouchListener implements View.OnTouchListener {
    final JMain mainActivity;

    ClearSecondTouchListener(JMain main) {
        this.mainActivity = main;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        this.mainActivity.loginPwdEdit.setText("");
        this.mainActivity.session.loginCredentials.userPw = "";
        // Returning false lets the touched view process the event as usual.
        return false;
    }
}
