package com.lorsaren;

import android.view.View;

import com.util.MobileTradeConfig;

/**
 * Submit handler for the login form. It hides the keyboard, copies the typed name and password
 * into the activity, enables retry and calls prepareLogin. A false result switches to the progress
 * panel and sends message 98. The first-login flag is then saved as 1.
 */
final class SubmitClickListener implements View.OnClickListener {
    final JMain mainActivity;

    SubmitClickListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(View v) {
        this.mainActivity.hideSoftKeyboard();
        this.mainActivity.savedUser = this.mainActivity.loginNameEdit.getText().toString();
        this.mainActivity.savedPassword = this.mainActivity.loginPwdEdit.getText().toString();
        this.mainActivity.loginingNameText.setText(this.mainActivity.savedUser);
        this.mainActivity.loginRetryEnabled = true;
        // The boolean returned here decides below whether the progress panel is shown and message
        // 98 sent.
        boolean normalLogin = this.mainActivity.prepareLogin();
        this.mainActivity.loggingInText.setText("");
        // The hint checkbox ends up unchecked only when this is not the first login and auto-login
        // is configured; on a first submit (firstLogin 0) it is always checked.
        if (this.mainActivity.session.settingsStore.firstLogin != 0 && MobileTradeConfig.isAutoLogin) {
            this.mainActivity.noHintCheckBox.setChecked(false);
        } else {
            this.mainActivity.noHintCheckBox.setChecked(true);
        }
        if (!normalLogin) {
            this.mainActivity.autoLoginPending = true;
            this.mainActivity.loginTable.setVisibility(8);
            this.mainActivity.loginingLayout.setVisibility(0);
            // Dispatched only when prepareLogin returned false, after the progress panel has been
            // made visible.
            ActivityDispatcher.sendMessage(98);
        }
        // Set and saved after every submit, so the check above sees a nonzero value from the
        // second submit on.
        this.mainActivity.session.settingsStore.firstLogin = 1;
        this.mainActivity.session.settingsStore.save();
    }
}
