/*
 * Clicking empties the activity's search edit field; text watchers on that field then receive the
 * change to empty text.
 */
package com.lorsaren.market;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {
    final NewRegeistActivity activity;

    ClearSearchClickListener(NewRegeistActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View view) {
        this.activity.searchEdit.setText("");
    }
}
