/*
 * Retry handler on the percent text, which is clickable only after a failed download; it reruns
 * startDownload.
 */
package com.lorsaren.system;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	private final UpgradeDownloading owner;

	RetryClickListener(UpgradeDownloading owner) {
		super();
		this.owner = owner;
	}

	public final void onClick(View v) {
		owner.startDownload();
	}
}
