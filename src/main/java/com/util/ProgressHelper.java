/*
 * Holds static progress state; dismissProgress clears the loading flag, closes and forgets any
 * open dialog, then hides JMarketView's own indicator if an instance exists.
 */
package com.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.lorsaren.market.JMarketView;

public final class ProgressHelper {
	private static ProgressDialog progressDialog = null;
	private static Context context = null;
	private static boolean loading = false;

	public synchronized static void dismissProgress() {
		loading = false;
		// Failures are printed, not thrown to the caller.
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if(JMarketView.instance != null){
				JMarketView.instance.hideProgress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
