/*
 * Reads labels, action codes and icon resource ids from the quote view's current menu arrays on
 * every call, so the grid follows whichever mode the quote view is in when it is redrawn. The
 * three arrays are read at the same position, so they must be index-aligned and at least as long
 * as the label array.
 */
package com.lorsaren.market;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.zjqh.R;

/**
 * 弹出菜单网格适配器: icon and label of each menu entry of the quote view's current mode. A cell's
 * view type is its action code, which QuoteTypeItemClickListener runs.
 */
final class MenuAdapter extends BaseAdapter {

	final JMarketView market;
	private final Context context;

	MenuAdapter(JMarketView market, Context context) {
		this.market = market;
		this.context = context;
	}

	@Override
	public final int getCount() {
		// The grid has zero entries until a quote view with a session exists. The other methods
		// read quoteView without this check, and an adapter view only asks for positions below
		// getCount, so they are not reached in that state.
		if (market.quoteView == null || market.quoteView.session == null)
			return 0;
		return market.quoteView.getMenuLabels().length;
	}

	@Override
	public final Object getItem(int position) {
		return market.quoteView.getMenuLabels()[position];
	}

	@Override
	public final long getItemId(int position) {
		// The position serves as the id; entries are told apart by position alone.
		return position;
	}

	@Override
	public final int getItemViewType(int position) {
		return market.quoteView.getActionCodes()[position];
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Built like MenuGridAdapter: an icon above its label, a new cell on every call.
		LinearLayout cell = new LinearLayout(context);
		cell.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(context);
		image.setBackgroundDrawable(context.getResources().getDrawable(
				market.quoteView.getIconResIds()[position]));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		cell.addView(image, params);

		TextView label = new TextView(context);
		label.setText(market.quoteView.getMenuLabels()[position]);
		// Taking the color from a state list resource lets the label change color with the cell's
		// state, for example when it is pressed.
		label.setTextColor(context.getResources().getColorStateList(R.drawable.textviewstyle));
		params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		cell.addView(label, params);
		return cell;
	}
}
