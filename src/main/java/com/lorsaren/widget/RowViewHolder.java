/*
 * Caches a row's header and name views, so findViewById runs once per inflated row.
 */
package com.lorsaren.widget;

import android.widget.TextView;

final class RowViewHolder {
	TextView titleView;
	TextView nickView;

}
