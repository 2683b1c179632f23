/*
 * Maps a tap on the warnrecord view to historyMode and a tap on any other view to warningMode.
 * showList then switches the layout, radio states and title, and asks tradeService for the sorted
 * list: 2 for history, 1 for the centre.
 */
package com.lorsaren.market;

import android.view.View;

import com.lorsaren.ActivityDispatcher;
import com.lorsaren.zjqh.R;

/**
 * The two tabs of the warning screens: warning centre and warning history.
 */
final class TabChangeListener implements View.OnClickListener {
    final JQuoteEWS ews;

    TabChangeListener(JQuoteEWS ews) {
        this.ews = ews;
    }

    /**
     * Shows the centre or the history layout, as onResume does, and asks for its list.
     */
    static void showList(JQuoteEWS ews, int viewMode) {
        // Stored first, so code run by the layout switch and later taps sees the new mode.
        ews.viewMode = viewMode;
        if (viewMode == ews.historyMode) {
            ews.showHistoryLayout();
            ews.settingRadio.setChecked(false);
            ews.recordRadio.setChecked(true);
            ews.titleView.setText("历史预警");
            // Message 86 is sent only when sendSortRequest returns true.
            if (ews.tradeService.sendSortRequest(2)) {
                ActivityDispatcher.sendMessage(86);
            }
        } else {
            ews.showCenterLayout();
            ews.settingRadio.setChecked(true);
            ews.recordRadio.setChecked(false);
            ews.titleView.setText("预警设置");
            if (ews.tradeService.sendSortRequest(1)) {
                ActivityDispatcher.sendMessage(86);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        showList(ews, v.getId() == R.id.warnrecord ? ews.historyMode : ews.warningMode);
    }
}
