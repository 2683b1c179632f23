/*
 * Reads market.blockNames and selectedBlockPos on every call, so notifyDataSetChanged after either
 * one changes redraws the popup. A null list shows no rows.
 */
package com.lorsaren.market;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 子版块弹出列表适配器: one row per sub-block title of market.blockNames, the last chosen one
 * highlighted.
 */
final class SubBlockAdapter extends BaseAdapter {

	final JMarketView market;

	SubBlockAdapter(JMarketView market) {
		this.market = market;
	}

	@Override
	public final int getCount() {
		return market.blockNames == null ? 0 : market.blockNames.size();
	}

	@Override
	public final Object getItem(int position) {
		return market.blockNames.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView row;
		if (convertView instanceof TextView) {
			row = (TextView) convertView;
		} else {
			// New rows use the market view as their Context. Only the minimum height is converted
			// from 38 dp; the padding is in raw pixels.
			row = new TextView(market);
			row.setTextSize(18.0F);
			row.setMinHeight(market.dipToPx(38));
			row.setPadding(12, 0, 12, 0);
			row.setGravity(android.view.Gravity.CENTER_VERTICAL);
		}
		row.setText(String.valueOf(market.blockNames.get(position)));
		// The color is set on every bind, because a reused row may be the one that was highlighted
		// before.
		row.setTextColor(position == market.selectedBlockPos ? Color.YELLOW : Color.WHITE);
		return row;
	}
}
