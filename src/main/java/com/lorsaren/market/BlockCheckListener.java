/*
 * Keeps the setup screen's selection in step with its checkboxes. Each click rebuilds the parallel
 * selectedIds and selectedNames arrays. A checked box appends the clicked block, and an unchecked
 * box drops every entry carrying its id.
 */
package com.lorsaren.market;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

final class BlockCheckListener implements View.OnClickListener {
    final BlockSetupAdapter adapter;

    BlockCheckListener(BlockSetupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // Counted before the try, so a click that fails later still bumps moveCount.
        adapter.setup.moveCount++;
        try {
            int clickId = view.getId();
            // The checkbox id carries the block id, stamped in BlockSetupAdapter.getView.
            // nameBackup is indexed by the position found for that id.
            int blockIndex = JQuoteKLineNormSetup.indexOfId(adapter.setup, clickId);
			String blockName = adapter.setup.nameBackup[blockIndex];
            Log.e("jquoteklinenormsetupiS", new StringBuilder(String.valueOf(blockName)).toString());
            boolean isChecked = ((CheckBox) view).isChecked();
            int selectedCount = adapter.setup.selectedIds.length;
            // The arrays grow or shrink by one. For example, 3 selected plus a check gives 4 slots
            // with the new id last. If an uncheck finds no matching id, the copy overruns the
            // smaller array and throws. The catch then leaves the old arrays untouched, because
            // the assignments come last.
            int newCount = isChecked ? selectedCount + 1 : selectedCount - 1;
            int[] newIds = new int[newCount];
            String[] newNames = new String[newCount];
            int i;
			if (isChecked) {
                for (i = 0; i < selectedCount; i++) {
                    newIds[i] = adapter.setup.selectedIds[i];
                    newNames[i] = adapter.setup.selectedNames[i];
                }
                newIds[newCount - 1] = clickId;
                newNames[newCount - 1] = blockName;
            } else {
                i = 0;
                for (int j = 0; j < selectedCount; j++) {
                    if (adapter.setup.selectedIds[j] != clickId) {
                        newIds[i] = adapter.setup.selectedIds[j];
                        newNames[i] = adapter.setup.selectedNames[j];
                        i++;
                    }
                }
            }
            adapter.setup.selectedIds = newIds;
            adapter.setup.selectedNames = newNames;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
