/*
 * Option popup handler for one setup row: position is the row index and selected is the chosen
 * option, so picking option 1 in row 2 sets itemSelections[2] to 1. The row is then refreshed
 * through updateItem, the list redrawn and the popup closed.
 */
package com.lorsaren.system;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

final class PopupItemClickListener implements AdapterView.OnItemClickListener {
	private final int position;
	private final JQuoteChildSetUp owner;
	private final PopupWindow popup;

	PopupItemClickListener(JQuoteChildSetUp owner, int position, PopupWindow popup) {
		super();
		this.owner = owner;
		this.position = position;
		this.popup = popup;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int selected,
			long id) {
		owner.itemSelections[position] = selected;
		JQuoteChildSetUp.updateItem(owner, position, owner.itemSelections);
		owner.itemAdapter.notifyDataSetChanged();
		popup.dismiss();
	}
}
