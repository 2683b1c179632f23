/*
 * Click handler that opens the JHqLoginSetup screen from JMain, ignoring which view was clicked;
 * JMain is not finished.
 */
package com.lorsaren;

import android.content.Intent;
import android.view.View;

import com.lorsaren.system.JHqLoginSetup;

final class HqLoginSetupClickListener implements View.OnClickListener {
	final JMain main;
	HqLoginSetupClickListener(JMain main){
		this.main = main;
	}
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(this.main,JHqLoginSetup.class);
		main.startActivity(intent);
	}
}
