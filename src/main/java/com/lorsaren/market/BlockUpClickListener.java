package com.lorsaren.market;

import android.view.View;

final class BlockUpClickListener implements View.OnClickListener {
	final BlockSetupAdapter2 adapter;

	BlockUpClickListener(BlockSetupAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The clicked view is stored first, as moveTaxisUp reads its id to find the row.
		adapter.owner.clickedView = v;
		JQuoteTaxisTitleSetUp.moveTaxisUp(adapter.owner);
	}
}
