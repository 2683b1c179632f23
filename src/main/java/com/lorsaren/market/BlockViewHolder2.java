/*
 * Holds one setup row's check box and up and down buttons so a reused row skips findViewById
 * lookups.
 */
package com.lorsaren.market;

import android.widget.Button;
import android.widget.CheckBox;

final class BlockViewHolder2 {
	final BlockSetupAdapter2 adapter;
	Button upButton,
	downButton;
	CheckBox checkBox;

	private BlockViewHolder2(BlockSetupAdapter2 adapter) {
		this.adapter = adapter;
	}

	BlockViewHolder2(BlockSetupAdapter2 adapter, byte flag) {
		this(adapter);
	}
}
