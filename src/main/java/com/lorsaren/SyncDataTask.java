/*
 * Runs the quote manager's sync with JMain's saved user and password on a background thread, and
 * only when auto login did not succeed. Nothing is done on completion.
 */
package com.lorsaren;

import android.os.AsyncTask;

final class SyncDataTask extends AsyncTask{
	
	final JMain main;
	private SyncDataTask(JMain main){
		this.main = main;
	}
	SyncDataTask(JMain main, byte unused){
		this(main);
	}
	@Override
	protected final void onPostExecute(Object result){
		
	}
	@Override
	protected final Object doInBackground(Object... args) {
		if(!main.autoLoginSucceeded){
			main.quoteManager.syncer.sync(main.savedUser, main.savedPassword);
		}
		return null;
	}
	
}
