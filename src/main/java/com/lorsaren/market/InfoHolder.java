/*
 * Caches a row's time and content TextViews so that InfoAdapter need not search them again on
 * reused rows.
 */
package com.lorsaren.market;

import android.widget.TextView;

final class InfoHolder {

    TextView timeView;

    TextView contentView;

    final InfoAdapter adapter;

	 InfoHolder(InfoAdapter infoAdapter){
		 this.adapter = infoAdapter;
	  }
}
