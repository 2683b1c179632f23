/*
 * Uses the tapped position both for the highlight and as the index into market.rawBlocks.
 * rawBlocks must therefore line up, entry for entry, with the blockNames the popup shows.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.b.c.model.RawBlock;
import com.lorsaren.ActivityDispatcher;

/**
 * A row of the sub-block popup: remembers it, closes the popup and applies that block to the
 * current market, as the code dialog's block buttons do.
 */
final class SubBlockItemClickListener implements AdapterView.OnItemClickListener {
	final JMarketView market;
	private final PopupWindow window;
	private final SubBlockAdapter adapter;

	SubBlockItemClickListener(JMarketView market, PopupWindow window, SubBlockAdapter adapter) {
		this.market = market;
		this.window = window;
		this.adapter = adapter;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		market.selectedBlockPos = position;
		// The adapter is told of the new highlight so that its rows are redrawn with the chosen
		// row in yellow.
		adapter.notifyDataSetChanged();
		window.dismiss();
		RawBlock block = (RawBlock) market.rawBlocks.get(position);
		// Message 86 is sent only when applyCodes returns true for the current market index and
		// the block's key; otherwise nothing further happens after the popup closes.
		if (market.quoteView.session.applyCodes(market.quoteView.currentMarketIndex, block.key)) {
			ActivityDispatcher.sendMessage(86);
		}
	}
}
