package com.lorsaren.market;

import android.view.View;

/** Click listener of the save-settings button: shows a save status message. */
final class SaveSettingClickListener2 implements android.view.View.OnClickListener {

    /** The {@link SlidingBlockSetUp} whose operation counter drives the message. */
	final SlidingBlockSetUp owner;

	SaveSettingClickListener2(SlidingBlockSetUp v) {
		owner = v;
	}

	@Override
	public final void onClick(View v) {
		String s = "";
		// A zero operation count means no change was made, so only the status text differs; no
		// save runs here.
		if (owner.moveCount == 0) {
            s = "未更改设置！";
        } else {
            s = "保存成功，已生效！";
        }

        SlidingBlockSetUp.saveBlocks(owner, s);
	}
}
