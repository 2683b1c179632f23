/*
 * Empty handler; pressing the button only dismisses the trade-server dialog.
 */
package com.util;

import android.content.DialogInterface;

final class OkDismissListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
