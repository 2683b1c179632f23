/*
 * Another JQuoteKick click listener, whose onClick body is empty and ignores the view.
 */
package com.lorsaren.market;

import android.view.View;

final class KickIdleClickListener implements View.OnClickListener {
	final JQuoteKick kick;
	
	KickIdleClickListener(JQuoteKick kick) {
		this.kick = kick;
	}
	
	@Override
	public final void onClick(View v) {}
}
