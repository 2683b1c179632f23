/*
 * Holds the two text views of one inflated row, stored as the row's tag so getView can reuse them.
 */
package com.lorsaren.widget;

import android.widget.TextView;

final class ViewHolder {
	final CatalogSearchAdapter adapter;

	TextView catalogView;
	TextView nickView;

	ViewHolder(CatalogSearchAdapter adapter) {
		this.adapter = adapter;
	}
}
