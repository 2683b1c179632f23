package com.lorsaren.market;

import android.view.View;

/**
 * 监听下移命令
 */
final class SetDownClickListener2 implements View.OnClickListener {
	final SlidingBlockAdapter adapter;

	SetDownClickListener2(SlidingBlockAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		// The tapped button is stored before moveDown runs; its view id is the entry id.
		adapter.setUp.currentView = v;
		SlidingBlockSetUp.moveDown(adapter.setUp);
	}

}
