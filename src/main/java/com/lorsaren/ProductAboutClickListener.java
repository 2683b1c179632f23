/*
 * Click handler that opens the JProductAbout screen from JMain, ignoring which view was clicked;
 * JMain is not finished.
 */
package com.lorsaren;

import android.content.Intent;
import android.view.View;

import com.lorsaren.system.JProductAbout;

final class ProductAboutClickListener implements View.OnClickListener {
	final JMain main;
	ProductAboutClickListener(JMain main){
		this.main = main;
	}
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(this.main,JProductAbout.class);
		main.startActivity(intent);
	}
}
