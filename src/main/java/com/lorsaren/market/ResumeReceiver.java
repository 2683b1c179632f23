package com.lorsaren.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the RESUME_CURRENTVIEW broadcast and sets JQuoteMC's resume state.
 */
final class ResumeReceiver extends BroadcastReceiver {

	ResumeReceiver(JQuoteMC mc) {
		this.mc = mc;
	}

	ResumeReceiver(JQuoteMC mc, byte flag) {
		this(mc);
	}

	/**
	 * JQuoteEWS registers a receiver too. Its own broadcasts carry an empty "msg", and the JQuoteMC
	 * state is left to JQuoteMC's receiver, so this one has nothing to set.
	 */
	ResumeReceiver(JQuoteEWS ews, byte flag) {
		this((JQuoteMC) null);
	}

	@Override
	public final void onReceive(Context context,
			Intent intent) {
		if (this.mc == null) {
			return;
		}
		String action = intent.getAction();
		String valueExtra = intent.getStringExtra("msg");
		// The action must carry this app's package prefix; an extra "msg" of "" only matches the
		// action and changes nothing. A missing action or "msg" extra throws here.
		if (action.equals(new StringBuilder(String.valueOf(this.mc.getPackageName()))
				.append(".action.RESUME_CURRENTVIEW").toString())
				&& !valueExtra.equals("")) {
			
			// title and context extras become the selected key and pending id; resumePending is
			// set even with no extras.
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				this.mc.selectedKey = bundle.getString("title");
				this.mc.pendingId = bundle.getString("context");
			}
			this.mc.resumePending = true;
			System.out
					.println("==================对话框关闭=======================");
		}
	}


	final JQuoteMC mc;

}
