/*
 * Handler bound to the creating thread's looper; with no overrides it only keeps the activity.
 */
package com.lorsaren.market;

import android.os.Handler;

final class RegisterHandler extends Handler {

	final NewRegeistActivity activity;

	RegisterHandler(NewRegeistActivity owner) {
		super();
		this.activity = owner;
	}

}
