/*
 * Maps each broadcast action onto SuspendService: the screen actions and the front/back actions
 * only set the service's flags, while the push, clear and cancel actions call its methods. The
 * action names are built from the package name on every call and must match the filter that
 * SuspendService registers in onCreate, so the two lists change together.
 */
package com.lorsaren.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives, for SuspendService, the broadcasts the app sends about pushed messages, its
 * front/back state and the screen state.
 */
final class SuspendReceiver extends BroadcastReceiver {
	final SuspendService service;

	SuspendReceiver(SuspendService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String pkg = context.getPackageName();
		if (action.equals(Intent.ACTION_SCREEN_ON)) {
			service.screenOn = true;
		} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
			service.screenOn = false;
		} else if (action.equals(pkg + ".action.PUSHMESSAGE.SHOW")) {
			service.onPushMessage(intent.getExtras());
		} else if (action.equals(pkg + ".action.STARANANOTHERTPUSHMESSAGE")) {
			service.startPush();
		} else if (action.equals(pkg + ".action.INTO_BACK")) {
			service.appInFront = false;
		} else if (action.equals(pkg + ".action.RESUNE_FRONT")) {
			service.appInFront = true;
		} else if (action.equals(pkg + ".action.CLEAR_COUNT")) {
			// Without an iType extra the default 424 is passed, so a CLEAR_COUNT with no extra
			// clears the message count.
			service.clearCount(intent.getIntExtra("iType", 424));
		} else if (action.equals(pkg + ".action.CANCEL_NOTICE")) {
			service.cancelNotice();
		}
	}
}
