/*
 * Shows the name array given at construction as plain text cells, and a null array gives an empty
 * grid. A cell is reused whenever the grid offers a TextView, and only newly made cells get the
 * style.
 */
package com.lorsaren.market;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 首页文字网格适配器: one cell per market name. The names are the session's market titles in
 * order, so a cell's view type is its market index, which ModeItemClickListener opens.
 */
final class QuoteNameAdapter extends BaseAdapter {

	final JMarketView market;
	private final Context context;
	private final String[] names;

	QuoteNameAdapter(JMarketView market, Context context, String[] names) {
		this.market = market;
		this.context = context;
		this.names = names;
	}

	@Override
	public final int getCount() {
		// A null array counts as empty, so the grid asks for no cells and getItem is never reached
		// with it.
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

	@Override
	public final int getItemViewType(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView cell;
		if (convertView instanceof TextView) {
			cell = (TextView) convertView;
		} else {
			cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setTextSize(18.0F);
			// Dark text on a light tile: the home screen's background is the light theme's.
			cell.setTextColor(0xFF212121);
			cell.setBackgroundColor(0xFFE3F2FD);
			// These padding values are raw pixels, not dp.
			cell.setPadding(0, 12, 0, 12);
		}
		// The text is set on reused cells as well, because a recycled cell still holds the name it
		// showed last.
		cell.setText(names[position]);
		return cell;
	}
}
