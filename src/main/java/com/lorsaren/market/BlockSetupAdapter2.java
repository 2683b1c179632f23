/*
 * Feeds the column setup list with one row per entry of the owner's taxisTitles, each row showing
 * a check box and up and down buttons. Rows are inflated once and then reused through a view
 * holder kept in the view's tag. Every widget in a row gets the row's code as its view id, which
 * is how the click listeners find the row, and the check box is ticked when that code is in the
 * owner's selectedCodes.
 */
package com.lorsaren.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;

import com.lorsaren.zjqh.R;

final class BlockSetupAdapter2 extends BaseAdapter {
	final JQuoteTaxisTitleSetUp owner;
	private LayoutInflater inflater;
	View.OnClickListener checkListener;

	public BlockSetupAdapter2(JQuoteTaxisTitleSetUp reflect, Context context) {
		checkListener = new BlockCheckClickListener(this);
		owner = reflect;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return owner.taxisTitles.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vview;
		BlockViewHolder2 viewholder;

		if (convertView == null) {
			vview = inflater.inflate(R.layout.item_blocksetup, null);
			viewholder = new BlockViewHolder2(this, (byte) 0);
			viewholder.checkBox = ((CheckBox) vview
					.findViewById(R.id.cbsetupblock));
			viewholder.upButton = ((Button) vview.findViewById(R.id.set_up));
			viewholder.downButton = ((Button) vview
					.findViewById(R.id.set_down));
			vview.setTag(viewholder);
		} else {
			vview = convertView;
			viewholder = (BlockViewHolder2) vview.getTag();
		}

		// The position is mapped through taxisCodes, so the title shown is looked up by code, not
		// by position.
		int k = owner.taxisCodes[position];
		viewholder.upButton.setId(k);
		viewholder.downButton.setId(k);
		viewholder.checkBox.setId(k);
		viewholder.checkBox.setText(owner.taxisTitles[k]);

		int n = owner.selectedCodes.length;
		// Reset first, because a reused row may still show the previous row's tick.
		viewholder.checkBox.setChecked(false);
		for (int i = 0; i < n; i++) {
			if (k == owner.selectedCodes[i]) {
				viewholder.checkBox.setChecked(true);
				viewholder.checkBox.setEnabled(true);
				break;
			}
		}
		viewholder.checkBox.setFocusable(false);
		viewholder.checkBox.setOnClickListener(this.checkListener);

		viewholder.upButton.setOnClickListener(new BlockUpClickListener(this));
		viewholder.downButton.setOnClickListener(new BlockDownClickListener(
				this));
		return vview;
	}
}
