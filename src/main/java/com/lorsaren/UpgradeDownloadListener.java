package com.lorsaren;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.util.FormatUtils;
import com.lorsaren.system.UpgradeDownloading;

/**
 * Dialog button handler for an upgrade prompt. If external storage is not mounted it only queues a
 * message asking for an SD card. Otherwise it opens UpgradeDownloading with the quote manager's
 * upgrade URL, queuing a message that the download address could not be obtained if that fails. It
 * then returns to the login form and calls prepareLogin.
 */
final class UpgradeDownloadListener implements DialogInterface.OnClickListener {
    final JMain mainActivity;

    UpgradeDownloadListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // In this branch the login views are left untouched.
        if (!FormatUtils.isExternalStorageMounted()) {
            ActivityDispatcher.setPendingContent("请安装SD卡！");
        } else {
            try {
                // Parsing and converting back yields the URL string; any exception while building
                // the intent or starting the activity is caught and reported instead.
                Uri uri = Uri.parse(this.mainActivity.quoteManager.upgradeUrl);
                Intent intent = new Intent();
                intent.setClass(this.mainActivity, UpgradeDownloading.class);
                intent.putExtra("url", uri.toString());
                this.mainActivity.startActivity(intent);
            } catch (Exception e) {
                ActivityDispatcher.setPendingContent("无法获取新版本下载地址");
            }
            // Runs whether the download screen started or the fallback message was queued.
            this.mainActivity.loginTable.setVisibility(0);
            this.mainActivity.serverSelectLayout.setVisibility(8);
            this.mainActivity.loginingLayout.setVisibility(8);
            this.mainActivity.returnedFromServerSelect = true;
            this.mainActivity.autoLoginPending = false;
            this.mainActivity.resetLoginViews();
            this.mainActivity.prepareLogin();
        }
    }
}
