/*
 * Key handler for the kline dialogs. On key code 4, Android's BACK, it sets the superclass field
 * mShowing to true by reflection and dismisses the dialog.
 */
package com.lorsaren.market;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.lang.reflect.Field;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
	final JQuoteKlineNorm owner;
	
	DialogKeyListener(JQuoteKlineNorm owner) {
		this.owner = owner;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == 4) {
			try {
				Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(dialog, Boolean.valueOf(true));
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Always returns false, so the key is never reported as consumed.
		return false;
	}
}
