/*
 * Checkbox listener that turns the activity's auto-login checkbox off whenever the observed button
 * is unchecked; checking it changes nothing.
 */
package com.lorsaren;

import android.widget.CompoundButton;

final class UncheckPairListener implements CompoundButton.OnCheckedChangeListener {
    final JMain mainActivity;

    UncheckPairListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) this.mainActivity.autoLoginCheckBox.setChecked(false);
    }
}
