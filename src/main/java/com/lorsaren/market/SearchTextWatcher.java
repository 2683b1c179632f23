/*
 * Switches the screen between browsing and searching as the search field changes. Non-empty text
 * filters searchAdapter and replaces the full list and side bar with the search list. Empty text
 * brings the full list and side bar back. Only onTextChanged does any work; the other two
 * callbacks are empty.
 */
package com.lorsaren.market;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
    final NewRegeistActivity activity;

    SearchTextWatcher(NewRegeistActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        String text = sequence.toString();
        if(text.length() > 0) {
            // Text with leading or trailing whitespace is trimmed and written back, which fires this
            // watcher again with the trimmed text.
            if(!text.equals(text.trim())) {
                text = text.trim();
                this.activity.searchEdit.setText(text);
                this.activity.searchEdit.setSelection(text.length());
                // Whitespace-only input trims to empty and stops here. Otherwise the outer call
                // goes on with the trimmed text, e.g. " ab " continues as "ab".
                if(text.equals("")) {
                    return;
                }
            }

            // Until the adapter exists and isLoaded() returns true, the text is only stored in
            // activity.searchText and no views change.
            if(this.activity.searchAdapter == null) {
                this.activity.searchText = text;
            } else if(!this.activity.searchAdapter.isLoaded()) {
                this.activity.searchText = text;
            } else {
                this.activity.clearButton.setVisibility(View.VISIBLE);
                this.activity.searchListView.setVisibility(View.VISIBLE);
                this.activity.sideBar.setVisibility(View.GONE);
                this.activity.listView.setVisibility(View.GONE);
                this.activity.searchAdapter.getFilter().filter(text);
                this.activity.searchListView.setAdapter(this.activity.searchAdapter);
            }
        } else {
            // The clear button and search list are hidden again.
            this.activity.sideBar.setVisibility(View.VISIBLE);
            this.activity.clearButton.setVisibility(View.GONE);
            this.activity.sideBar.setVisibility(View.VISIBLE);
            this.activity.listView.setVisibility(View.VISIBLE);
            this.activity.searchListView.setVisibility(View.GONE);
        }

    }
}
