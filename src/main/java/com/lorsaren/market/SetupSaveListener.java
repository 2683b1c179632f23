/*
 * Picks the message from moveCount and always calls saveSettings. A count of zero gives 未更改设置！,
 * and any other value, including a negative one, gives 保存成功，已生效！.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * Saves the indicator order and selection; the message tells whether anything was changed.
 */
final class SetupSaveListener implements View.OnClickListener {
    final JQuoteKLineNormSetup setup;

    SetupSaveListener(JQuoteKLineNormSetup setup) {
        this.setup = setup;
    }

    @Override
    public final void onClick(View view) {
        String message;
        if (setup.moveCount == 0) {
            message = "未更改设置！";
        } else {
            message = "保存成功，已生效！";
        }
        JQuoteKLineNormSetup.saveSettings(setup, message);
    }
}
