/*
 * Broadcast receiver tied to the download screen: the pause action closes it, the install action
 * opens the package installer for apkFile, and a package-added broadcast removes the downloaded
 * file and closes the screen.
 */
package com.lorsaren.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UpgradeDownloading$UpgradeBroadcastReceiver extends BroadcastReceiver {
	private final UpgradeDownloading owner;
	public UpgradeDownloading$UpgradeBroadcastReceiver(UpgradeDownloading owner) {
		super();
		this.owner = owner;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.zscf.broadcast.pause")) {
			owner.finishDownload();
		} else if (action.equals("com.zscf.broadcast.install")) {
			Uri uri = Uri.fromFile(owner.apkFile);
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.startActivity(installIntent);
		}
		// 通过广播关闭页面
		else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
			// The package is not checked, so any added package removes the file.
			if (owner.apkFile.exists())
				owner.apkFile.delete();
			owner.finish();
		}
	}
}
