/*
 * Feeds a grid with one cell per menu entry of JMarketView.instance.menuConfig, reading names,
 * icons and types from its parallel arrays by position. Each cell is a vertical LinearLayout with
 * the icon above the name, both centred.
 */
package com.lorsaren.system;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.market.JMarketView;
import com.lorsaren.zjqh.R;

public final class QuoteGridAdapter extends BaseAdapter {
	final JQuoteChildSetUp owner;
	private Context context;

	public QuoteGridAdapter(JQuoteChildSetUp setup, Context context) {
		this.owner = setup;
		this.context = context;
	}

	/**
	 * The count comes from the names array, so the icons and types arrays must be at least as
	 * long, or getView and getItemViewType fail with an index error.
	 */
	public final int getCount() {
		return JMarketView.instance.menuConfig.getMenuNames().length;
	}

	public final Object getItem(int position) {
		return JMarketView.instance.menuConfig.getMenuNames()[position];
	}

	public final long getItemId(int position) {
		return position;
	}

	/**
	 * The view type is the configured menu type at the same position.
	 */
	public final int getItemViewType(int position) {
		return JMarketView.instance.menuConfig.getMenuTypes()[position];
	}

	/**
	 * convertView is ignored, so a fresh layout, icon and label are built on every call.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout linear = new LinearLayout(this.context);
		linear.setOrientation(LinearLayout.VERTICAL);
		ImageView imageview = new ImageView(this.context);
		imageview.setBackgroundDrawable(this.context.getResources().getDrawable(JMarketView.instance.menuConfig.getMenuIcons()[position]));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		linear.addView(imageview, lp);
		TextView textview = new TextView(this.context);
		textview.setText(getItem(position).toString());
		// The label colour comes from a colour state list resource, so it can change with the
		// view's pressed or selected state.
		textview.setTextColor(this.owner.getResources().getColorStateList(R.drawable.textviewstyle));
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		linear.addView(textview, lp2);
		return linear;
	}
}
