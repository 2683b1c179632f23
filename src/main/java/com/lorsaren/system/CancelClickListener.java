/*
 * Cancel button of the download screen: it sets cancelled so the download loop stops, interrupts
 * and clears the thread so a later start can make a new one, then closes the screen.
 */
package com.lorsaren.system;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	private final UpgradeDownloading owner;

	CancelClickListener(UpgradeDownloading owner) {
		super();
		this.owner = owner;
	}

	public final void onClick(View v) {
		// 下载暂停
		owner.cancelled = true;
		if (owner.downloadThread != null) {
			owner.downloadThread.interrupt();
			owner.downloadThread = null;
		}
		owner.finish();
	}
}
