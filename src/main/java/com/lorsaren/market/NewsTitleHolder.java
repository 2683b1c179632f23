/*
 * Keeps a news row's time and content TextViews in the view tag so that NewsTitleAdapter can
 * rebind reused rows.
 */
package com.lorsaren.market;

import android.widget.TextView;

final class NewsTitleHolder {

    TextView timeView;

    TextView contentView;

    final NewsTitleAdapter adapter;

    NewsTitleHolder(NewsTitleAdapter newsTitleAdapter){
		this.adapter = newsTitleAdapter;
	}
}
