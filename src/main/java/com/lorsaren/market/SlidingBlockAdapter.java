/*
 * Binds each block setup row from SlidingBlockSetUp's parallel names and ids arrays, and ticks the
 * rows whose id appears in selectedIds. A row view is inflated once and then reused through the
 * BlockViewHolder3 stored as its tag. Entries are identified only through the view ids that
 * getView sets, not through adapter items.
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

/**
 * 版块管理面板布局Adapter
 */
final class SlidingBlockAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	 /**
	  * Package-private and not final; a single instance is attached to every row's checkbox in
	  * getView.
	  */
	 View.OnClickListener checkClickListener;
	final SlidingBlockSetUp setUp;

	/**
	 * The checkbox listener is built once and shared by every row, while getView creates new up
	 * and down listeners each time a row is bound.
	 */
	public SlidingBlockAdapter(SlidingBlockSetUp setUp, Context context) {
		checkClickListener = new BlockCheckListener2(this);
		this.setUp = setUp;
		inflater = LayoutInflater.from(context);
	}

	public final int getCount() {
		// The row count follows names, and getView reads ids at the same position, so ids must be
		// at least as long as names.
		return setUp.names.length;
	}

	public final Object getItem(int position) {
		// No item object is exposed; rows are told apart by position and by the view ids set in
		// getView.
		return null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		BlockViewHolder3 viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_blocksetup, null);
			// The (byte) 0 argument only selects a constructor. The holder keeps the three widgets
			// so that a reused row skips findViewById.
			viewHolder = new BlockViewHolder3(this, (byte) 0);
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.cbsetupblock);
			viewHolder.setUpButton = (Button) convertView
					.findViewById(R.id.set_up);
			viewHolder.setDownButton = (Button) convertView
					.findViewById(R.id.set_down);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BlockViewHolder3) convertView.getTag();
		}
		// All three widgets in a row take the entry id as their view id, so the shared listeners
		// learn which entry was tapped from v.getId().
		int currentId = setUp.ids[position];
		viewHolder.setUpButton.setId(currentId);
		viewHolder.setDownButton.setId(currentId);
		viewHolder.checkBox.setId(currentId);
		viewHolder.checkBox.setText(setUp.names[position]);
		int selectedLen = setUp.selectedIds.length;
		// Cleared first because a recycled row may still show the previous entry's checked state.
		// An empty selectedIds leaves it unchecked.
		viewHolder.checkBox.setChecked(false);
		// A linear scan per row: binding a row costs up to one comparison per selected id, and the
		// loop stops at the first match.
		for (int i = 0; i < selectedLen; i++) {
			if (currentId == setUp.selectedIds[i]) {
				viewHolder.checkBox.setChecked(true);
				viewHolder.checkBox.setEnabled(true);
				break;
			}
		}
		// Not focusable, so the checkbox does not take focus from the list row and the row can
		// still get focus and item clicks.
		viewHolder.checkBox.setFocusable(false);
		viewHolder.checkBox.setOnClickListener(checkClickListener);
		// New listeners are made on every bind. They hold only the adapter, so the view id set
		// above is all they have to find their entry.
		viewHolder.setUpButton.setOnClickListener(new SetUpClickListener2(this));
		viewHolder.setDownButton
				.setOnClickListener(new SetDownClickListener2(this));
		return convertView;
	}

}
