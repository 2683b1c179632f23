/*
 * Menu button of the setup screen: it builds the popup through initMenuPopup, refreshes its
 * adapter, then shows it at the bottom left of the main layout, raised by ScreenParams.paddingTop.
 * Nothing shows if menuPopup is still null.
 */
package com.lorsaren.system;

import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.lorsaren.ScreenParams;
import com.lorsaren.zjqh.R;

final class MenuClickListener implements View.OnClickListener {
	private final JQuoteChildSetUp owner;

	MenuClickListener(JQuoteChildSetUp owner) {
		super();
		this.owner = owner;
	}

	public final void onClick(View v) {
		owner.initMenuPopup();
		owner.menuAdapter.notifyDataSetChanged();
		if (owner.menuPopup != null) {
			owner.menuPopup.showAtLocation((View) owner.findViewById(R.id.mainlayout),
					Gravity.BOTTOM | Gravity.LEFT, 0,
					ScreenParams.paddingTop);
			Log.e("BOTTOM_BTN_HEIGHT",
					ScreenParams.paddingTop + "");
		}
	}
}
