package com.lorsaren.market;

import android.view.View;

final class BlockDownClickListener implements View.OnClickListener {
	final BlockSetupAdapter2 adapter;

	BlockDownClickListener(BlockSetupAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The clicked view is stored first, as moveTaxisDown reads its id to find the row.
		adapter.owner.clickedView = v;
		JQuoteTaxisTitleSetUp.moveTaxisDown(adapter.owner);
	}
}
