/*
 * Feeds the horizontal block bar with one TextView tab per name. The tab types and highlight flags
 * are read from JMarketView's fields, not held here. select and resetSelection write
 * market.checkedStates and getView reads it. refresh reloads names, codeList and blockIndexes from
 * the saved block store and grows the flags to match.
 */
package com.lorsaren.market;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.util.MobileTradeConfig;
import com.lorsaren.zjqh.R;

/**
 * 版块栏适配器: one tab per block name in the horizontal block bar. The row's view type is the
 * block type (the market index that TabItemClickListener opens), and market.checkedStates marks
 * the highlighted tab.
 */
final class BlockListAdapter extends BaseAdapter {

	final JMarketView market;
	private final Context context;
	private String[] names;

	BlockListAdapter(JMarketView market, Context context, String[] names) {
		this.market = market;
		this.context = context;
		this.names = names;
	}

	@Override
	public final int getCount() {
		// A null name array gives an empty bar.
		return names == null ? 0 : names.length;
	}

	@Override
	public final Object getItem(int position) {
		return names[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/** The block type of the tab; a tab past the type table has type -1. */
	@Override
	public final int getItemViewType(int position) {
		if (market.blockIndexes == null || position < 0 || position >= market.blockIndexes.length)
			return -1;
		return market.blockIndexes[position];
	}

	/** Highlights only the tab at the position; -1 or an index past the list clears all. */
	final void select(int position) {
		resetSelection();
		// For example, with five flags, select(2) leaves [false, false, true, false, false].
		if (market.checkedStates != null && position >= 0 && position < market.checkedStates.size())
			market.checkedStates.set(position, Boolean.TRUE);
	}

	final void resetSelection() {
		if (market.checkedStates == null)
			return;
		for (int i = 0; i < market.checkedStates.size(); i++)
			market.checkedStates.set(i, Boolean.FALSE);
	}

	/** Reloads names and types from the saved block list, as JMarketView does on restart. */
	final void refresh() {
		names = MobileTradeConfig.getTradeClient().saveBlockStore.focusNames;
		market.codeList = names;
		market.blockIndexes = MobileTradeConfig.getTradeClient().saveBlockStore.focusSorts;
		// Flags are only appended, as false, for names beyond the current count: three flags and
		// five names add entries 3 and 4, and a shorter list keeps its extra flags.
		if (market.checkedStates != null && names != null) {
			for (int i = market.checkedStates.size(); i < names.length; i++)
				market.checkedStates.add(i, Boolean.FALSE);
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView tab;
		if (convertView instanceof TextView) {
			tab = (TextView) convertView;
		} else {
			// Styling is set only when a new tab is built; a reused tab keeps its styling and gets
			// only the state and text below.
			tab = new TextView(context);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(18.0F);
			tab.setPadding(16, 0, 16, 0);
			tab.setBackgroundResource(R.drawable.btn_listblock_bg);
		}
		// A position past the end of the flag list counts as unselected.
		boolean checked = market.checkedStates != null && position < market.checkedStates.size()
				&& Boolean.TRUE.equals(market.checkedStates.get(position));
		tab.setSelected(checked);
		tab.setTextColor(checked ? Color.YELLOW : Color.WHITE);
		tab.setText(names[position]);
		return tab;
	}
}
