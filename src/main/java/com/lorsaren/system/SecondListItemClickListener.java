/*
 * File list handler of the log viewer: it opens the tapped log from the error or trade folder
 * chosen by checkStateTwo, shows its text in place of both lists, and sets checkStateOne to 2 so
 * back returns to the list.
 */
package com.lorsaren.system;

import android.view.View;
import android.widget.AdapterView;

import com.connection.LogFiles;

import java.io.File;

final class SecondListItemClickListener implements AdapterView.OnItemClickListener {
    private final CheckActivity owner;

    SecondListItemClickListener(CheckActivity owner) {
        super();
        this.owner = owner;
    }

    public final void onItemClick(AdapterView adapterView, View v, int position, long id) {
        CheckActivity.checkStateOne = 2;
        owner.scrollView.setVisibility(View.VISIBLE);

        owner.deleteButton.setVisibility(View.GONE);
        String fileName = (String) LogFiles.getSelectedLogNames().get(position);

        // If checkStateTwo is neither 1 nor 2, checkedFile keeps the file opened last.
        if (CheckActivity.checkStateTwo == 1) {
            owner.checkedFile = new File("/sdcard/zscf/error/" + fileName);
        }

        if (CheckActivity.checkStateTwo == 2) {
            owner.checkedFile = new File("/sdcard/zscf/trade/" + fileName);
        }

        String fileContent = LogFiles.readFile(owner.checkedFile);
        owner.statusText.setText(fileContent);

        owner.statusText.setVisibility(View.VISIBLE);
        owner.secondListView.setVisibility(View.GONE);
        owner.listView.setVisibility(View.GONE);
    }
}
