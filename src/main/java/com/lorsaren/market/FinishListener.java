/*
 * Finishes the JQuoteTaxisTitleSetUp activity when the bound view is clicked, with no other
 * action.
 */
package com.lorsaren.market;

import android.view.View;

final class FinishListener implements View.OnClickListener {

	FinishListener(JQuoteTaxisTitleSetUp activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}

	final JQuoteTaxisTitleSetUp activity;
}
