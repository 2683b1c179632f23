/*
 * Handles the dialog's confirm button. On the info tab it opens JQuoteMC, or resumes it if it
 * already exists, with the current page's title and text. On the other tab it resumes the current
 * view and opens JQuoteEWS. Either way it ends by closing the dialog.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.b.c.model.InfoRecord;

final class ConfirmListener implements View.OnClickListener {

	ConfirmListener(JQuoteMessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		String str = "";
		if (dialog.infoTab.isChecked()) {
			// The size checks keep get(pageIndex) in range; when they fail, title keeps its
			// previous value.
			if ((dialog.infoList.size() > 0)
					&& (dialog.infoList.size() > dialog.pageIndex))
				dialog.title = ((InfoRecord) dialog.infoList
						.get(dialog.pageIndex)).title;
			// Element 2 of a page item is sent as the body text; with no pages str stays empty.
			if (dialog.pageItems.size() > 0)
				str = ((String[]) dialog.pageItems.get(dialog.pageIndex))[2];
			if (JQuoteMC.instance == null) {// JQuoteMC对象不存在，则直接启动该对象
				dialog.messageData.setCurrentTitle(dialog.title);
				dialog.launchMessageDialog(JQuoteMC.class, dialog.title, str,
						424);
			} else {// JQuoteMC对象已存在时，发送广播，设置标志位
				Intent intent = new Intent();
				intent.setAction(new StringBuilder(String.valueOf(
						dialog.getPackageName()))
						.append(".action.RESUME_CURRENTVIEW").toString());
				intent.putExtra("msg", "Msg");
				intent.putExtra("title", dialog.title);
				intent.putExtra("context", str);
				dialog.sendBroadcast(intent);
				JQuoteMC.instance.resumePending = true;
			}
		} else {
			if (JQuoteEWS.instance != null) {
				JQuoteEWS.instance.viewMode = 598;
			}
			Intent intent = new Intent();
			intent.setAction(new StringBuilder(String.valueOf(dialog.getPackageName()))
					.append(".action.RESUME_CURRENTVIEW").toString());
			// An empty msg makes ResumeReceiver skip this broadcast, so JQuoteMC's title and text
			// stay as they are.
			intent.putExtra("msg", "");
			dialog.sendBroadcast(intent);
			try {
				// This sleep blocks the click-handling UI thread for half a second before
				// JQuoteEWS is launched.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			dialog.launchMessageDialog(JQuoteEWS.class, "", "", 2);
		}
		// Closes the dialog through its own back-key handling, passing a null event.
		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}

	final JQuoteMessageDialog dialog;
}
