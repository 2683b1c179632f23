package com.lorsaren.market;

import android.view.View;

/**
 * 监听下移命令
 */
final class SetDownClickListener2 implements View.OnClickListener {
	final BlockSetUpAdapter adapter;

	SetDownClickListener2(BlockSetUpAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		// The tapped button is stored before goDown runs; its view id is the entry id.
		adapter.setUp.currentView = v;
		adapter.setUp.goDown();
	}

}
