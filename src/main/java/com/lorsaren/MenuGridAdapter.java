/*
 * Supplies JMain's menu grid. The item count and items come from JMain.getMenuTitles, and each
 * cell is an icon above its title, built in code.
 */
package com.lorsaren;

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
 * Grid adapter for JMain's menu. It relies on getMenuIcons being at least as long as getMenuTitles.
 */
public final class MenuGridAdapter extends BaseAdapter {

	final JMain main;
	private Context context;

	public MenuGridAdapter(JMain main, Context context) {
		this.main = main;
		this.context = context;
	}

	@Override
	public final int getCount() {
		// getMenuTitles is called on every query, so the grid size follows whatever array it
		// returns at that moment.
		return JMain.getMenuTitles().length;
	}

	@Override
	public final Object getItem(int position) {
		return JMain.getMenuTitles()[position];
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so an id stays with a title only while the title order
		// is unchanged.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new layout is built on every call and convertView is not reused, so each cell's icon
		// and text always come from its own position.
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(context);
		image.setBackgroundDrawable(context.getResources().getDrawable(
				JMain.getMenuIcons()[position]));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		linearLayout.addView(image, params);

		TextView label = new TextView(context);
		label.setText(JMain.getMenuTitles()[position]);
		// The text color comes from a color state list resource, so it can follow the cell's
		// pressed or selected state.
		label.setTextColor(main.getResources().getColorStateList(
				R.drawable.textviewstyle));
		params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		linearLayout.addView(label, params);
		return linearLayout;
	}
}
