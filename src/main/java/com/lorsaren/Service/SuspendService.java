/*
 * Keeps the push client running in the background and turns each pushed message into a stored
 * record, then into either an in-app prompt or a system notification. onCreate reads the current
 * screen and front state, registers SuspendReceiver for eight actions and starts push. From then
 * on the receiver drives every change: it writes screenOn and appInFront directly and calls
 * startPush, onPushMessage, clearCount and cancelNotice. The two counters feed the notification's
 * title and number, and clearCount or cancelNotice reset them. Notification ids 424 and 2 are
 * shared by onPushMessage and clearCount, so clearing a kind also removes its notification.
 */
package com.lorsaren.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.b.c.model.InfoRecord;
import com.grid.db.InfoDbHelper;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.ActivityInterface;
import com.lorsaren.market.JQuoteToMC;
import com.lorsaren.zjqh.R;
import com.melvirex.chart.PushClient;
import com.util.MobileTradeConfig;

/**
 * Background service started by JMarketView (and after a reboot by RebootDeviceReceiver). It runs
 * the push client, turns pushed messages into notifications while the app is in the background,
 * and keeps track of the screen state that TradeConnection reads.
 */
public class SuspendService extends Service {

	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while the service exists.
	 */
	public static SuspendService instance = null;

	/** Whether the screen is on; TradeConnection holds the quote connection while it is off. */
	public boolean screenOn = true;
	/** Set by RESUNE_FRONT, cleared by INTO_BACK. */
	boolean appInFront = false;
	/** Unread pushed messages (424) and warnings (2) since the last CLEAR_COUNT of that kind. */
	int messageCount = 0;
	int warningCount = 0;

	/**
	 * Created by the first startPush and kept afterwards; stopPush disconnects it but keeps the
	 * object.
	 */
	PushClient pushClient = null;
	private BroadcastReceiver receiver = null;

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null because the service is only started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The screen broadcasts report only changes, so the state at start has to be read here.
		screenOn = ((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn();
		// A start from a screen counts as being in front; a start after a reboot does not.
		appInFront = ActivityInterface.currentActivity != null;
		String pkg = getPackageName();
		IntentFilter filter = new IntentFilter();
		filter.addAction(pkg + ".action.PUSHMESSAGE.SHOW");
		filter.addAction(pkg + ".action.STARANANOTHERTPUSHMESSAGE");
		filter.addAction(pkg + ".action.INTO_BACK");
		filter.addAction(pkg + ".action.RESUNE_FRONT");
		filter.addAction(pkg + ".action.CLEAR_COUNT");
		filter.addAction(pkg + ".action.CANCEL_NOTICE");
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		receiver = new SuspendReceiver(this);
		// From Android 13 on, RECEIVER_NOT_EXPORTED is passed: the system still delivers the
		// screen actions, and the package actions can then come only from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
		startPush();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// If the system kills the service, START_STICKY has it recreated, and onCreate then
		// registers the receiver and starts push again; the start intent itself is never read.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// The receiver goes first, so no later broadcast reaches the service while push is being
		// stopped.
		unregisterReceiver(receiver);
		stopPush();
		instance = null;
		super.onDestroy();
	}

	/**
	 * Logs in to the push server, unless push was switched off (pushSwitchOn, written by JMarketView
	 * and CancelNoticeListener) or the client is already logged in. The address is the push IP and
	 * port from the settings; the proxy reply may replace it later.
	 */
	final void startPush() {
		SharedPreferences sp = getSharedPreferences("sharepreference", MODE_PRIVATE);
		// With no stored value, push counts as off, so nothing connects until the switch has been
		// written as true.
		if (!sp.getBoolean("pushSwitchOn", false)) {
			return;
		}
		// A repeated STARANANOTHERTPUSHMESSAGE while the client is logged in does not open a
		// second connection.
		if (pushClient != null && pushClient.loggedIn) {
			return;
		}
		// If either value is empty, both are replaced by the resource defaults, so host and port
		// always come from the same source.
		if (MobileTradeConfig.pushHost.equals("") || MobileTradeConfig.pushPort.equals("")) {
			MobileTradeConfig.pushHost = getString(R.string.pushServiceIP);
			MobileTradeConfig.pushPort = getString(R.string.pushServicePort);
		}
		// The device id as JMarketView takes it (the phone's id, else the Wi-Fi MAC): after a reboot no screen has taken it.
		if (MobileTradeConfig.deviceId.equals("")) {
			String deviceId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
			MobileTradeConfig.deviceId = deviceId != null ? deviceId
					: ((WifiManager) getSystemService(WIFI_SERVICE)).getConnectionInfo().getMacAddress();
		}
		if (pushClient == null) {
			pushClient = new PushClient(getApplicationContext());
		}
		Log.e("SuspendService", "==push login==");
		pushClient.proxyChannel.connect();
	}

	final void stopPush() {
		if (pushClient != null) {
			pushClient.stopHeartbeat();
			pushClient.proxyChannel.cancelTimer();
			pushClient.proxyChannel.disconnect();
			// Cleared so that the next startPush connects again instead of returning early.
			pushClient.loggedIn = false;
		}
	}

	/**
	 * A pushed message is stored in the info database (which the message dialog reads). In front,
	 * the message dialog is raised when the message-centre reminder is on (a warning's dialog when
	 * the warning reminder is on); in the background, a
	 * notification is posted whose tap opens JQuoteToMC.
	 */
	final void onPushMessage(Bundle data) {
		String infoId = data.getString("info_id");
		String infoType = data.getString("info_type");
		String title = data.getString("info_title");
		String content = data.getString("content");
		String createTime = data.getString("create_time");
		// As in JMarketView: info type "1" is a warning (opened in JQuoteEWS), the rest are
		// messages (opened in JQuoteMC). As in JQuoteToMC, a warning is stored as type 1.
		boolean warning = "1".equals(infoType);
		InfoDbHelper db = InfoDbHelper.getInstance(this);
		// A message whose info_id is already stored is not inserted again, but the count below
		// still rises for it.
		if (db.queryWhere("info_id", Integer.parseInt(infoId)).size() == 0) {
			db.insert(new InfoRecord(warning ? 1 : 2, Integer.parseInt(infoId), title, content, createTime, infoType));
		}
		if (warning) {
			warningCount++;
		} else {
			messageCount++;
		}
		// In front with the screen on, only the message code goes out, and only when the matching
		// reminder setting is 1; no notification is posted. The count has still risen, so a later
		// background notification shows the running total.
		if (appInFront && screenOn && ActivityDispatcher.activity != null) {
			if ((warning ? MobileTradeConfig.getTradeClient().settingsStore.warnHint
					: MobileTradeConfig.getTradeClient().settingsStore.infoHint) == 1) {
				ActivityDispatcher.sendMessage(warning ? 871 : 870);
			}
			return;
		}
		Intent open = new Intent(this, JQuoteToMC.class);
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle extras = new Bundle();
		// This iType is 1 or 2 for JQuoteToMC, not the 424 and 2 kinds that CLEAR_COUNT uses.
		extras.putInt("iType", warning ? 2 : 1);
		extras.putString("start_flag", "service");
		extras.putString("info_id", infoId);
		extras.putString("info_type", infoType);
		extras.putString("create_time", createTime);
		extras.putString("titles", title);
		extras.putString("content", content);
		open.putExtras(extras);
		// There is one id per kind, used both as the request code and as the notification id. A
		// new message of the same kind replaces the earlier notification, and FLAG_UPDATE_CURRENT
		// writes the newest message's extras into the existing pending intent.
		int notifyId = warning ? 2 : 424;
		PendingIntent pending = PendingIntent.getActivity(this, notifyId, open,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// For example, a third background message titled T shows as "T (3)" with number 3, while
		// the first one shows just "T".
		int count = warning ? warningCount : messageCount;
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.icon_newmessage)
				.setContentTitle(count > 1 ? title + " (" + count + ")" : title)
				.setContentText(content)
				.setTicker(title)
				.setNumber(count)
				.setContentIntent(pending)
				.setAutoCancel(true)
				.build();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(notifyId, notification);
	}

	/**
	 * CLEAR_COUNT: iType 424 clears the messages, 2 the warnings, with their notification.
	 */
	final void clearCount(int type) {
		// Any type other than 2 clears the messages, so 424 and unknown values behave the same.
		if (type == 2) {
			warningCount = 0;
		} else {
			messageCount = 0;
		}
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(type == 2 ? 2 : 424);
	}

	/**
	 * CANCEL_NOTICE: offline push was cancelled at logout, so the push client stops and the
	 * notifications go.
	 */
	final void cancelNotice() {
		stopPush();
		messageCount = 0;
		warningCount = 0;
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}
}
