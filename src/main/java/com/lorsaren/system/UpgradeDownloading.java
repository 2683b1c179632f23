/*
 * Shows an APK download progress screen and decides whether to reuse, restart or start a download
 * for a URL. The last URL, the expected content length and the percent live in the app's
 * SharedPreferences under "url", "file_length" and "percent". These are compared with the intent's
 * "url" extra, the server-reported length and the file on external storage. A complete matching
 * file sends status 2 through the handler; otherwise one worker thread runs DownloadRunnable.
 * onCreate binds the views, registers the receiver and then calls startDownload, and onDestroy
 * unregisters the receiver.
 */
package com.lorsaren.system;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.util.DialogHelper;
import com.lorsaren.ActivityInterface;
import com.lorsaren.zjqh.R;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载apk
 * */
public class UpgradeDownloading extends ActivityInterface {
	private Handler handler = new DownloadHandler(this);
	Thread downloadThread;
	String url;
	String fileName;
	File apkFile;
	TextView titleText, hintText, percentText;
	ProgressBar progressBar;
	Button cancelButton;
	boolean cancelled = false;
	String logTag = "Upgrade";
	int percent = 0;
	UpgradeDownloading$UpgradeBroadcastReceiver receiver;

	/**
	 * Callers on any thread can post status through here, because the handler receives it as a
	 * Message carrying what and arg1.
	 */
	void sendStatus(int what,int arg1) {
		Message message = handler.obtainMessage();
		message.what = what;
		message.arg1 = arg1;
		handler.sendMessage(message);
	}

	/**
	 * Returns true only when the file exists and its length equals the saved "file_length". A file
	 * of another length is deleted if the saved percent is 0 or 100. At percent 40, for example,
	 * it is kept.
	 */
	private boolean isDownloaded(String url) {
		String fileName = url.substring(this.url.lastIndexOf("/") + 1);
		File outputFile = new File(Environment.getExternalStorageDirectory(),
				fileName);
		if (outputFile.exists()) {
			if (outputFile.length() == getFileLength()) {
				Log.e(logTag, "====文件已存在====");
				return true;
			} else {
				Log.e(logTag, "====文件已存在，但不同====");
				Log.e(logTag, "====getPercent====" + getPercent());
				if (getPercent() == 0 || getPercent() == 100) {
					Log.e(logTag, "====不是断点续传的文件，删掉====");
					outputFile.delete();
				}
			}
		}
		return false;
	}

	/**
	 * The file name is the text after the last '/', so ".../v2/app.apk" maps to app.apk in the
	 * external storage root.
	 */
	private static void deleteOldFile(String url) {
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		File outputFile = new File(Environment.getExternalStorageDirectory(),
				fileName);
		if (outputFile.exists()) {
			outputFile.delete();
		}
	}

	/**
	 * commit writes synchronously, so a following getPercent call sees the new value.
	 */
	final void savePercent(int percent) {
		getSharedPreferences(getPackageName(), 0).edit()
				.putInt("percent", percent).commit();
	}

	final void startDownload() {
		Bundle bundle = getIntent().getExtras();
		this.url = getSharedPreferences(getPackageName(), 0).getString("url",
				"");
		// With no extras, the saved URL is used unchanged and only a completed file is checked
		// for.
		if (bundle != null) {
			String url = bundle.getString("url");
			if (!url.equalsIgnoreCase(this.url)) {// 前后两次是不同的文件
				// 如果已有文件，则删除
				deleteOldFile(this.url);
				// A new URL resets the saved length and percent, so a stale record cannot make the
				// new file look finished.
				saveFileLength(-1);
				savePercent(0);
				this.url = url;
				String save_url = this.url;
				getSharedPreferences(getPackageName(), 0).edit()
						.putString("url", save_url).commit();
			} else {
				// For the same URL, the server length is compared with the saved one. A difference
				// means the remote file changed, so the local copy is deleted and the progress
				// restarted. An exception here is only printed, and control falls through to start
				// the thread.
				try {
					URL urlObj = new URL(this.url);
					URLConnection connection = urlObj.openConnection();
					connection.setConnectTimeout(10000);
					// getContentLength returns -1 when the server sends no length.
					int fileLength = connection.getContentLength();
					if (fileLength != getFileLength()) {
						deleteOldFile(this.url);
						saveFileLength(fileLength);
						savePercent(0);
					} else { // 获取长度相同，再确认文件是否已下载完
						boolean downloaded = isDownloaded(this.url);
						if (downloaded) {
							prepareApkFile();
							sendStatus(2,0);
							return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {// 有可能已下载完成
			boolean downloaded = isDownloaded(this.url);
			if (downloaded) {
				prepareApkFile();
				sendStatus(2,0);
				return;
			}

		}
		// This line is reached whenever no complete file was found. The null check stops a second
		// call from starting another thread.
		prepareApkFile();
		if (downloadThread == null) {
			downloadThread = new Thread(new DownloadRunnable(this));
			downloadThread.start();
		}
	}

	/**
	 * The value is written only when it differs from the stored one, which avoids a needless
	 * commit.
	 */
	final void saveFileLength(int length) {
		int saved_length = getFileLength();
		if (saved_length != length) {
			getSharedPreferences(getPackageName(), 0).edit()
					.putInt("file_length", length).commit();
		}
	}

	private void prepareApkFile() {
		fileName = url.substring(url.lastIndexOf("/") + 1);
		apkFile = new File(Environment.getExternalStorageDirectory(), fileName);
	}

	final int getPercent() {
		int percent = getSharedPreferences(getPackageName(), 0).getInt(
				"percent", 0);
		return percent;
	}

	private int getFileLength() {
		int file_length = getSharedPreferences(getPackageName(), 0).getInt(
				"file_length", 0);
		return file_length;
	}

	/**
	 * Command 0 shows pendingContent as a toast. Commands 80 and 81 show the disconnect and kicked
	 * dialogs unless enqueueEmptyDialog returns true.
	 */
	@Override
	public final void handleCommand(int command) {
		super.handleCommand(command);
		switch (command) {
		case 0:
			DialogHelper.showToast(this, pendingContent);
			break;

		case 80:
			if (!enqueueEmptyDialog(command)) {
				DialogHelper.showDisconnectDialog(this);
			}
			break;

		case 81:
			if (!enqueueEmptyDialog(command)) {
				DialogHelper.showKickedDialog(this);
			}
			break;
		}
	}

	public final void finishDownload() {
		this.finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		this.setContentView(R.layout.dialog_downloading);
		titleText = (TextView) this.findViewById(R.id.n_title);
		hintText = (TextView) this.findViewById(R.id.n_title_hint);
		percentText = (TextView) this.findViewById(R.id.n_text);
		progressBar = (ProgressBar) this.findViewById(R.id.n_progress);
		cancelButton = (Button) this.findViewById(R.id.btncanceldownload);
		titleText.setText(getString(R.string.download_doing_title1));
		hintText.setText(getString(R.string.download_prep));
		percentText.setText(percent + "%");
		progressBar.setProgress(percent);
		// Package-added broadcasts carry a package: data URI, so their filter needs the "package"
		// scheme to match.
		receiver = new UpgradeDownloading$UpgradeBroadcastReceiver(UpgradeDownloading.this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		registerReceiver(receiver, filter);
		// The install broadcast carries no package data, so it has a filter without a scheme.
		registerReceiver(receiver, new IntentFilter("com.zscf.broadcast.install"));
		startDownload();
		percentText.setClickable(false);
		percentText.setOnClickListener(new RetryClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	/**
	 * One unregisterReceiver call removes both filters registered for this receiver.
	 */
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * Back never reaches super, so it closes the screen only after cancelled is set.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyDown;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (cancelled) {
				this.finish();
			}
			keyDown = false;
			break;
		default:
			keyDown = super.onKeyDown(keyCode, event);
			break;
		}
		return keyDown;

	}

	/**
	 * Coming back to a cancelled download closes the screen instead of showing it again.
	 */
	protected void onRestart() {
		super.onRestart();
		if (cancelled) {
			this.finish();
		}
	}
}
