/*
 * Back button of the log viewer, which steps back one level using the static
 * CheckActivity.checkStateOne: 2 is a file's text, 1 is a file list and 0 is the top list.
 */
package com.lorsaren.system;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    private final CheckActivity owner;
    BackClickListener(CheckActivity owner) {
        super();
        this.owner = owner;
    }

    /**
     * The three checks run in order without else. From state 1, the first block drops it to 0 and
     * the last block also runs in the same click, hiding the delete and back buttons. From state
     * 2, it drops to 1 and stops there, back on the file list with delete shown again.
     */
    public final void onClick(View v) {
        if (CheckActivity.checkStateOne == 1) {
            owner.statusText.setText("");
            owner.scrollView.setVisibility(View.GONE);
            owner.secondListView.setVisibility(View.GONE);
            owner.listView.setVisibility(View.VISIBLE);
            CheckActivity.checkStateOne = CheckActivity.checkStateOne - 1;
        }

        if (CheckActivity.checkStateOne == 2) {
            owner.statusText.setText("");
            owner.scrollView.setVisibility(View.GONE);
            owner.statusText.setVisibility(View.GONE);
            owner.listView.setVisibility(View.GONE);
            owner.secondListView.setVisibility(View.VISIBLE);
            owner.deleteButton.setVisibility(View.VISIBLE);
            CheckActivity.checkStateOne = CheckActivity.checkStateOne - 1;
        }

        if (CheckActivity.checkStateOne == 0) {
            owner.statusText.setText("");
            owner.scrollView.setVisibility(View.GONE);
            owner.statusText.setVisibility(View.GONE);
            owner.secondListView.setVisibility(View.GONE);
            owner.listView.setVisibility(View.VISIBLE);
            owner.deleteButton.setVisibility(View.GONE);
            owner.backButton.setVisibility(View.GONE);
        }
    }
}
