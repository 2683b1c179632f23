/*
 * Reacts to page changes in the dialog's scroller. Past the last child it snaps back and queues an
 * end notice. Otherwise it records the page and hides whichever arrow would lead off an end.
 */
package com.lorsaren.market;

import android.view.View;

import com.lorsaren.ActivityDispatcher;
import com.lorsaren.PageScrollListener;

final class MessagePageListener implements PageScrollListener {
	MessagePageListener(JQuoteMessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onPageScrolled(int page) {
		// Past the last child: snap back to it and choose the notice text by pageCount, with the
		// text for 0 taking priority over the one-message text.
		if (dialog.messageScroll.getCurrentPage() > -1 + dialog.messageScroll.getChildCount()) {
			dialog.messageScroll.setCurrentPage(-1 + dialog.messageScroll.getChildCount());
			String content = "";
			if (dialog.pageCount == 1)
				content = "只有一条信息！";
			else
				content = "已是最后一条信息！";
			if (dialog.pageCount == 0)
				content = "当前没有消息！";
			ActivityDispatcher.setPendingContent(content);
		} else {
			dialog.pageIndex = page;
			dialog.prevButton.setVisibility(View.VISIBLE);
			dialog.nextButton.setVisibility(View.VISIBLE);
			if (dialog.pageIndex == 0) {
				dialog.prevButton.setVisibility(View.INVISIBLE);
			} else if (dialog.pageIndex == -1 + dialog.messageScroll
					.getChildCount()) {
				dialog.nextButton.setVisibility(View.INVISIBLE);
			}
			// With zero or one page neither arrow shows, overriding the checks above.
			if ((dialog.pageCount == 0) || (dialog.pageCount == 1)) {
				dialog.prevButton.setVisibility(View.INVISIBLE);
				dialog.nextButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	final JQuoteMessageDialog dialog;
}
