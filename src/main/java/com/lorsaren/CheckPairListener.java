/*
 * Checkbox listener that forces the activity's auto-save checkbox on whenever the observed button
 * becomes checked; unchecking it changes nothing.
 */
package com.lorsaren;

import android.widget.CompoundButton;

final class CheckPairListener implements CompoundButton.OnCheckedChangeListener {
    final JMain mainActivity;

    CheckPairListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) this.mainActivity.autoSaveCheckBox.setChecked(true);
    }
}
