/*
 * Tapping a setup row opens that row's option popup, anchored to the tapped view, through
 * JQuoteChildSetUp.showOptionPopup.
 */
package com.lorsaren.system;

import android.view.View;
import android.widget.AdapterView;

final class SetupItemClickListener implements AdapterView.OnItemClickListener {
	private final JQuoteChildSetUp owner;

	SetupItemClickListener(JQuoteChildSetUp owner) {
		super();
		this.owner = owner;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		JQuoteChildSetUp.showOptionPopup(owner, view, position);
	}
}
