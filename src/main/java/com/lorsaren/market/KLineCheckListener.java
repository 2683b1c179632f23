/*
 * Forwards each enable box's change to JQuoteKLineAverage.updateRow with the new checked state and
 * the box's view id, which is what tells the five rows apart.
 */
package com.lorsaren.market;

import android.widget.CompoundButton;

/**
 * Enable boxes of the five average rows: a row's seek bar and step buttons follow its box.
 */
final class KLineCheckListener implements CompoundButton.OnCheckedChangeListener {
    final JQuoteKLineAverage owner;

    KLineCheckListener(JQuoteKLineAverage owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        JQuoteKLineAverage.updateRow(owner, isChecked, buttonView.getId());
    }
}
