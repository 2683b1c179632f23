/*
 * Runs status messages from DownloadRunnable on the handler's thread and updates the download
 * screen; what carries the status and arg1 its detail.
 */
package com.lorsaren.system;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.lorsaren.zjqh.R;

final class DownloadHandler extends Handler {
	private final UpgradeDownloading owner;

	DownloadHandler(UpgradeDownloading owner) {
		this.owner = owner;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Failure: arg1 -2 comes from an unknown length or a FileNotFoundException, and -3 from
		// any other IOException; both show the check-network hint. percentText becomes clickable
		// so it works as the retry button of RetryClickListener.
		case -1: // 下载失败
			Log.e(owner.logTag, "下载失败");
			owner.percentText.setClickable(true);
			owner.hintText.setVisibility(View.VISIBLE);
			if (msg.arg1 == -2) {
				owner.hintText.setText(owner
						.getString(R.string.download_fail_checknet));
			} else if (msg.arg1 == -3) {
				owner.hintText.setText(R.string.download_fail_checknet);
			}
			owner.cancelled = true;
			if (owner.downloadThread != null) {
				owner.downloadThread.interrupt();
				owner.downloadThread = null;
			}
			break;
		// Progress: arg1 is a percent from 0 to 100, and retry stays disabled while bytes arrive.
		case 1:
			owner.percentText.setClickable(false);
			owner.progressBar.setProgress(msg.arg1);
			owner.hintText.setVisibility(View.INVISIBLE);
			owner.percentText.setText(msg.arg1 + "%");
			break;
		// Success starts the system package installer on apkFile, then stops any thread and closes
		// the screen.
		case 2: // 下载成功
			Log.e(owner.logTag, "下载成功");
			owner.hintText.setText(owner.getString(R.string.download_success));
			owner.percentText.setText("100%");
			owner.progressBar.setProgress(100);

			Uri uri = Uri.fromFile(owner.apkFile);
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.startActivity(installIntent);
			owner.cancelled = true;

			if (owner.downloadThread != null) {
				owner.downloadThread.interrupt();
				owner.downloadThread = null;
			}
			owner.finish();
			break;
		case 3:
			Log.e(owner.logTag, "下载暂停");
			break;
		// Any unknown status just closes the screen.
		default:
			owner.finish();
			break;
		}
	}
}
