/*
 * Top list of the log viewer: row 0 opens the error logs and row 1 the trade logs, only when that
 * group has files. Other rows and empty groups do nothing.
 */
package com.lorsaren.system;

import android.view.View;
import android.widget.AdapterView;

import com.connection.LogFiles;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
    private final CheckActivity owner;

    ListItemClickListener(CheckActivity owner) {
        super();
        this.owner = owner;
    }

    public final void onItemClick(AdapterView adapterView, View v, int position, long id) {
        if (position == 0 && LogFiles.getErrorLogNames().size() > 0) {
            // checkStateThree tells DeleteClickListener which folder to delete from, checkStateTwo
            // tells SecondListItemClickListener which folder to read, and checkStateOne 1 marks
            // one level down for BackClickListener.
            CheckActivity.checkStateThree = 1;
            owner.deleteButton.setVisibility(View.VISIBLE);
            owner.backButton.setVisibility(View.VISIBLE);
            owner.listView.setVisibility(View.GONE);
            owner.secondListView.setVisibility(View.VISIBLE);
            LogFiles.setSelectedLogs(LogFiles.getErrorLogNames());
            // itemList is emptied before the adapter is built, because its constructor appends one
            // flag per file; this way the flags match the new rows.
            owner.itemList.removeAll(owner.itemList);
            owner.dataHolder = new CheckDataHolder(owner);
            owner.secondListView.setAdapter(owner.dataHolder);
            owner.secondListView.setCacheColorHint(0);
            CheckActivity.checkStateOne = 1;
            CheckActivity.checkStateTwo = 1;
        }

        if (position == 1 && LogFiles.getTradeLogNames().size() > 0) {
            CheckActivity.checkStateThree = 2;
            owner.deleteButton.setVisibility(View.VISIBLE);
            owner.backButton.setVisibility(View.VISIBLE);
            owner.listView.setVisibility(View.GONE);
            owner.secondListView.setVisibility(View.VISIBLE);
            LogFiles.setSelectedLogs(LogFiles.getTradeLogNames());
            owner.itemList.removeAll(owner.itemList);
            owner.dataHolder = new CheckDataHolder(owner);
            owner.secondListView.setAdapter(owner.dataHolder);
            CheckActivity.checkStateOne = 1;
            CheckActivity.checkStateTwo = 2;
        }
    }
}
