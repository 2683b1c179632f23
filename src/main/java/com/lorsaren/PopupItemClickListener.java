/*
 * Handles a tap on a popup menu entry by passing its position to the activity's onMenuItemSelected
 * and then dismissing the popup.
 */
package com.lorsaren;

import android.view.View;
import android.widget.AdapterView;

final class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final JMain mainActivity;

    PopupItemClickListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        this.mainActivity.onMenuItemSelected(arg2);
        this.mainActivity.menuPopup.dismiss();
    }
}
