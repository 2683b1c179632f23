/*
 * Click listener for JQuoteKick whose onClick has an empty body.
 */
package com.lorsaren.market;

import android.view.View;

final class KickEmptyClickListener implements View.OnClickListener {
	final JQuoteKick kick;
	
	KickEmptyClickListener(JQuoteKick kick) {
		this.kick = kick;
	}
	
	@Override
	public final void onClick(View v) {}
}
