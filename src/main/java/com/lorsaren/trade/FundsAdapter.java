/*
 * Supplies the cells of the funds menu grid. The cell count and titles come from
 * JTradeFunds.getMenuTitles(), and each cell shows the icon from getMenuIcons() stacked above its
 * title. FundsItemClickListener turns a tapped position into a menu action.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lorsaren.zjqh.R;

public final class FundsAdapter extends BaseAdapter {
	
	private Context context;
	
	final JTradeFunds funds;
	
	public FundsAdapter(JTradeFunds funds, Context context) {
		super();
		this.funds = funds;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return JTradeFunds.getMenuTitles().length;
	}

	@Override
	public final Object getItem(int position) {
		return  JTradeFunds.getMenuTitles()[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new layout is built on every call and convertView is never reused, so a cell is
		// rebuilt each time it scrolls back into view.
		LinearLayout layout = new LinearLayout(context); 
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView imageview = new ImageView(context);
		// Icons and titles are parallel arrays read at the same position, so getMenuIcons() must
		// be at least as long as getMenuTitles().
		imageview.setBackgroundDrawable(context.getResources().getDrawable(JTradeFunds.getMenuIcons()[position]));
		LayoutParams layoutparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		layoutparams.gravity = Gravity.CENTER;
		
		layout.addView(imageview, layoutparams);
		
		TextView textview1 = new TextView(context);
		
		textview1.setText(JTradeFunds.getMenuTitles()[position]);
		
		textview1.setTextColor(funds.getResources().getColorStateList(R.drawable.textviewstyle));
		
		LayoutParams layoutparams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		layoutparams1.gravity = Gravity.CENTER;
		
		layout.addView(textview1, layoutparams1);
		
		return layout;
	}
}
