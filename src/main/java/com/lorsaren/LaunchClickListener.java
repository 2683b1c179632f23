/*
 * Click handler whose target depends on the specialcustom string resource: "1" opens the
 * registration screen, "0" opens JQuoteSendMessage, and any other value does nothing.
 */
package com.lorsaren;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorsaren.market.NewRegeistActivity;
import com.lorsaren.system.JQuoteSendMessage;
import com.lorsaren.zjqh.R;

final class LaunchClickListener implements View.OnClickListener {
    final JMain mainActivity;

    LaunchClickListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(View v) {
        Intent i = new Intent();
        if (this.mainActivity.getString(R.string.specialcustom).toString().equals("1")) {
            // If the server list has not been loaded yet, InitTask is started in the background
            // before the registration screen opens; the screen does not wait for it.
            if (this.mainActivity.serverAsList == null) new InitTask(this.mainActivity, (byte) 0).execute(new Void[0]);
            i.setClass(this.mainActivity, NewRegeistActivity.class);
            Bundle mbundle = new Bundle();
            // The activity's exiting flag is passed to the registration screen under the key
            // "loadComplete".
            mbundle.putBoolean("loadComplete", this.mainActivity.exiting);
            i.putExtras(mbundle);
            this.mainActivity.startActivity(i);
        }

        // This check is separate from the first one, but both compare the same resource, so at
        // most one branch runs.
        if (this.mainActivity.getString(R.string.specialcustom).toString().equals("0")) {
            i.setClass(this.mainActivity, JQuoteSendMessage.class);
            this.mainActivity.startActivity(i);
        }
    }
}
