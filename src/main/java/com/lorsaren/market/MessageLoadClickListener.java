/*
 * Refresh button for the message centre. An open detail only gets a refreshed prompt, and no
 * loaded list triggers requestMessages. A non-empty list requests from its first entry's name with
 * flag "0". An empty list requests from "0" with flag "1".
 */
package com.lorsaren.market;

import android.view.View;

import com.b.c.model.LabelSet;
import com.lorsaren.ActivityDispatcher;

final class MessageLoadClickListener implements View.OnClickListener {
    final JQuoteMC owner;

    MessageLoadClickListener(JQuoteMC jquoteMC) {
        this.owner = jquoteMC;
    }

    @Override
    public final void onClick(View v) {
        if (this.owner.contentLayout.isShown()) {
            ActivityDispatcher.setPendingContent("已刷新此条信息");
        } else if (this.owner.messageData.loadedList == null) {
            if (this.owner.messageData.requestMessages()) {
                ActivityDispatcher.sendMessage(86);
            }
        } else if (this.owner.messageData.messageList.size() > 0) {
            String lastId = ((LabelSet) this.owner.messageData.messageList.get(0)).name;
            if (this.owner.messageData.requestList(this.owner.selectedKey, lastId, "0", "20")) {
                ActivityDispatcher.sendMessage(86);
            }
        } else {
            // Here 86 is posted before the request, and 87 follows when requestList returns false.
            ActivityDispatcher.sendMessage(86);
            if (!this.owner.messageData.requestList(this.owner.selectedKey, "0", "1", "20")) {
                ActivityDispatcher.sendMessage(87);
            }
            if (this.owner.tabButtons != null && this.owner.tabButtons.length > 0) {
                // The key checks use ==, so they match only the identical String objects, such as
                // the literals "2" and "3".
                if (this.owner.tabButtons[0] != null && this.owner.selectedKey == "2") {
                    this.owner.tabButtons[0].setChecked(true);
                }
                if (this.owner.tabButtons[1] != null && this.owner.selectedKey == "3") {
                    this.owner.tabButtons[1].setChecked(true);
                }
            }
        }
    }
}
