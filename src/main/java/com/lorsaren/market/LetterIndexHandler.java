/*
 * Handler tied to the creating thread's looper; it overrides nothing, holding only the activity.
 */
package com.lorsaren.market;

import android.os.Handler;

final class LetterIndexHandler extends Handler {
	
	final NewRegeistActivity activity;
	
	LetterIndexHandler(NewRegeistActivity owner) {
		super();
		activity = owner;
	}

}
