/*
 * Waits half a second on a background thread, then, on the UI thread, moves the dialog's scroller
 * to its last page. Open type 2 goes to the last warning, and types -1 and 424 go to the last info
 * item. Other types, or an empty list, leave the page alone.
 */
package com.lorsaren.market;

import android.os.AsyncTask;

final class LoadTask extends AsyncTask {
	private LoadTask(JQuoteMessageDialog dialog) {
		this.dialog = dialog;
	}

	LoadTask(JQuoteMessageDialog dialog, byte flag) {
		this(dialog);
	}

	private static String[] pause() {
		try {
			Thread.sleep(500L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return pause();
	}

	@Override
	protected final void onPostExecute(Object result) {
		if ((this.dialog.openType != -1)
				&& (this.dialog.openType != 424)) {
			if ((this.dialog.openType == 2) && (this.dialog.warnList.size() > 0))
				this.dialog.messageScroll
						.setCurrentPage(-1 + this.dialog.warnList.size());
		} else {
			if (this.dialog.infoList.size() > 0)
				this.dialog.messageScroll.setCurrentPage(-1 + this.dialog.infoList.size());
		}
	}

	final JQuoteMessageDialog dialog;

}
