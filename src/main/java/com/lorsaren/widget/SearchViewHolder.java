/*
 * Caches a SearchAdapter row's header and name views between recycles.
 */
package com.lorsaren.widget;

import android.widget.TextView;

final class SearchViewHolder {
	final SearchAdapter adapter;
	
	SearchViewHolder(SearchAdapter adapter) {
		this.adapter = adapter;
	}
	TextView titleView;
	TextView nickView;

}
