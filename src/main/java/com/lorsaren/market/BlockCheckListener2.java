/*
 * Keeps the selected ids and their codes as two parallel arrays in step with a check box: checking
 * appends the box's id and its entry from names at the end, and unchecking copies every other
 * entry forward in order.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.CheckBox;

/**
 * 监听checkbox选择的操作（没有选中或者没有被选中）
 */
final class BlockCheckListener2 implements View.OnClickListener {
	final SlidingBlockAdapter adapter;

	BlockCheckListener2(SlidingBlockAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {

		adapter.setUp.moveCount++;
		try {
			int id = v.getId();
			String code = adapter.setUp.names[id];
			boolean isChecked = ((CheckBox) v).isChecked();
			int oldLen = adapter.setUp.selectedIds.length;
			int newLen = isChecked ? oldLen + 1: oldLen - 1;
			// Both new arrays are filled first and assigned only at the end, so an exception
			// caught below leaves the old selection unchanged; e.g. unchecking 2 from [2, 5] gives
			// [5].
			int[] newSelectedArr = new int[newLen];
			String[] newCodeArr = new String[newLen];
			if (isChecked) {
				for (int i = 0; i < oldLen; i++) {
					newSelectedArr[i] = adapter.setUp.selectedIds[i];
					newCodeArr[i] = adapter.setUp.codes[i];
				}
				newSelectedArr[newLen - 1] = (byte) id;
				newCodeArr[newLen - 1] = code;
			} else {
				int index = 0;
				for (int i = 0; i < oldLen; i++) {
					if (adapter.setUp.selectedIds[i] != id) {
						newSelectedArr[index] = adapter.setUp.selectedIds[i];
						newCodeArr[index] = adapter.setUp.codes[i];
						index++;
					}
				}
			}
			adapter.setUp.selectedIds = newSelectedArr;
			adapter.setUp.codes = newCodeArr;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
