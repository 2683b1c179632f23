package com.lorsaren.market;

import android.os.Handler;

/**
 * Handler bound to the thread that created it.
 */
final class LetterIndexHandler extends Handler {
	
	final MyListViewLetterActivity activity;
	
	LetterIndexHandler(MyListViewLetterActivity owner) {
		super();
		activity = owner;
	}

}
