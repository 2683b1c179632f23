/*
 * On click, posts message 87 through ActivityDispatcher, then starts JQuoteGprs from the owning
 * JQuoteSystemState without finishing the owner.
 */
package com.lorsaren.system;

import android.content.Intent;
import android.view.View;

import com.lorsaren.ActivityDispatcher;

final class SystemStateGprsListener implements View.OnClickListener {
	final JQuoteSystemState owner;

	SystemStateGprsListener(JQuoteSystemState state) {
		this.owner = state;
	}

	public final void onClick(View view) {
		ActivityDispatcher.sendMessage(87);
		//launch JQuoteGprs
		Intent intent = new Intent();
		intent.setClass(this.owner, JQuoteGprs.class);
		this.owner.startActivity(intent);
	}
}
