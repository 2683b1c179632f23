/*
 * Caches one block row's checkbox and up/down buttons so recycled rows skip findViewById.
 */
package com.lorsaren.market;

import android.widget.Button;
import android.widget.CheckBox;

final class BlockViewHolder {
    CheckBox checkBox;
    Button upButton;
    Button downButton;
	final BlockSetupAdapter adapter;

    BlockViewHolder(BlockSetupAdapter adapter) {
        this.adapter = adapter;
    }
}
