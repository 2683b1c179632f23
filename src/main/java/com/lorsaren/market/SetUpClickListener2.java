package com.lorsaren.market;

import android.view.View;

/**
 * 监听上移命令
 */
final class SetUpClickListener2 implements View.OnClickListener {
	final SlidingBlockAdapter adapter;

	SetUpClickListener2(SlidingBlockAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		// The tapped button is stored before moveUp runs; its view id is the entry id.
		adapter.setUp.currentView = v;
		SlidingBlockSetUp.moveUp(adapter.setUp);
	}

}
