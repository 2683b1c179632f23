/*
 * Reacts to a click on a setup row's check box: it counts the change on the owner, then copies the
 * owner's selectedCodes into a new array one slot longer with the row's code appended when
 * checked, or one slot shorter without that code when unchecked. Code 0 is checked again and only
 * a notice is posted.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.CheckBox;

final class BlockCheckClickListener implements View.OnClickListener {
	final BlockSetupAdapter2 adapter;

	BlockCheckClickListener(BlockSetupAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.owner.changeCount++;

		try {
			// The id is the row's code, which the adapter sets in getView.
			int n = v.getId();
			CheckBox cbx = (CheckBox) v;
			if (n == 0) {
				// 品种名称一列始终选中
				cbx.setChecked(true);
				com.lorsaren.ActivityDispatcher
						.setPendingContent("品种名称不提供设置！");
			} else {
				boolean checked = cbx.isChecked();
				int nbbc = adapter.owner.selectedCodes.length;
				int nbk = checked ? nbbc + 1 : nbbc - 1;
				int k;
				byte[] selectedcodes = new byte[nbk];

				if (checked) {
					for (k = 0; k < nbbc; k++) {
						selectedcodes[k] = adapter.owner.selectedCodes[k];
					}
					selectedcodes[nbk - 1] = (byte) n;
				} else {
					k = 0;
					for (int kk = 0; kk < nbbc; kk++) {
						if (adapter.owner.selectedCodes[kk] != n) {
							selectedcodes[k] = adapter.owner.selectedCodes[kk];
							k++;
						}
					}
				}

				adapter.owner.selectedCodes = selectedcodes;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
