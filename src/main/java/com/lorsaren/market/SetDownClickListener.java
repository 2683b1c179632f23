/*
 * Down button on a block row. It records the tapped button, whose id is the block id, as
 * setup.selectedView, then calls moveSelectedDown.
 */
package com.lorsaren.market;

import android.view.View;

final class SetDownClickListener implements View.OnClickListener {
    final BlockSetupAdapter adapter;

    SetDownClickListener(BlockSetupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        adapter.setup.selectedView = view;
        JQuoteKLineNormSetup.moveSelectedDown(adapter.setup);
    }
}
