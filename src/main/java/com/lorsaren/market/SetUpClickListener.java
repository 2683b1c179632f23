/*
 * Up button on a block row. It records the tapped button, whose id is the block id, as
 * setup.selectedView, then calls moveSelectedUp.
 */
package com.lorsaren.market;

import android.view.View;

final class SetUpClickListener implements View.OnClickListener {
    final BlockSetupAdapter adapter;

    SetUpClickListener(BlockSetupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        adapter.setup.selectedView = view;
        JQuoteKLineNormSetup.moveSelectedUp(adapter.setup);
    }
}
