/*
 * Menu popup grid handler: the adapter's view type at the tapped position serves as the action
 * code passed, with this screen, to the market quote view, after which the popup closes.
 */
package com.lorsaren.system;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.lorsaren.market.JMarketView;

final class MenuGridItemClickListener implements AdapterView.OnItemClickListener {
	private final JQuoteChildSetUp owner;

	MenuGridItemClickListener(JQuoteChildSetUp owner) {
		super();
		this.owner = owner;
	}

	public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		JMarketView.instance.quoteView.handleActionCode(owner, ((Adapter) parent
				.getAdapter()).getItemViewType(position));
		owner.menuPopup.dismiss();
	}
}
