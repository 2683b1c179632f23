/*
 * Row holder for the check box and the two move buttons; the byte constructor argument is ignored,
 * and both constructors only keep the adapter.
 */
package com.lorsaren.market;

import android.widget.Button;
import android.widget.CheckBox;

/**
 * 自选管理的ViewHolder，保存控件以提升性能
 */
final class BlockViewHolder3 {
	CheckBox checkBox;
	Button setUpButton;
	Button setDownButton;
	final SlidingBlockAdapter adapter;

	private BlockViewHolder3(SlidingBlockAdapter adapter) {
		this.adapter = adapter;
	}

	BlockViewHolder3(SlidingBlockAdapter adapter, byte flag) {
		this(adapter);
	}
}
