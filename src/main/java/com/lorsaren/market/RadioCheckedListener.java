/*
 * Switches message tabs. When a tab becomes checked, it clears the current content, hides the list
 * and takes the tab key from tabKeys. It then requests the first 20 items, or posts 872 when the
 * key is cached.
 */
package com.lorsaren.market;

import android.widget.CompoundButton;

import com.lorsaren.ActivityDispatcher;

final class RadioCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final JQuoteMC owner;

    RadioCheckedListener(JQuoteMC JQuoteMC) {
        this.owner = JQuoteMC;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.owner.messageData.currentContent = "";
            this.owner.infoList.setVisibility(4);
            // Button ids must be 1000 plus the tab index; for example, id 1001 reads tabKeys index
            // 1.
            this.owner.selectedKey = (String) this.owner.tabKeys.get(buttonView.getId() - 1000);
            this.owner.infoList.setSelection(0);
            if (!this.owner.messageData.isCached(this.owner.selectedKey)) {
                if (this.owner.messageData.requestList(this.owner.selectedKey, "0", "1", "20")) {
                    ActivityDispatcher.sendMessage(86);
                }
            } else {
                ActivityDispatcher.sendMessage(872);
            }
        }
    }
}
