/*
 * Load-more button for the message list. It uses the last loaded message's name as the cursor and
 * requests 20 more while fewer than totalCount are shown. Otherwise it sets a no-more prompt.
 */
package com.lorsaren.market;

import android.view.View;

import com.b.c.model.LabelSet;
import com.lorsaren.ActivityDispatcher;

final class LoadMoreClickListener implements View.OnClickListener {
    final JQuoteMC owner;

    LoadMoreClickListener(JQuoteMC JQuoteMC) {
        this.owner = JQuoteMC;
    }

    @Override
    public final void onClick(View v) {
        // Nothing happens when messageCount is 0 or exceeds the list size; this check also guards
        // the get below.
        if (this.owner.messageCount > 0 && this.owner.messageCount <= this.owner.messageData.messageList.size()) {
            String str = ((LabelSet) this.owner.messageData.messageList.get(this.owner.messageCount - 1)).name;
            if (this.owner.messageCount < this.owner.messageData.totalCount) {
                if (this.owner.messageData.requestList(this.owner.selectedKey, str, "1", "20")) {
                    ActivityDispatcher.sendMessage(86);
                }
            } else {
                ActivityDispatcher.setPendingContent("没有更多内容！");
            }
        }
    }
}
