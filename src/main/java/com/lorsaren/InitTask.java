/*
 * Loads JMain's stock list on a background thread. Then, on the UI thread, it sets exiting and
 * sends message 882, which ActivityHandler forwards to handleCommand.
 */
package com.lorsaren;

import android.os.AsyncTask;

final class InitTask extends AsyncTask{
	
	final JMain main;
	private InitTask(JMain main){
		this.main = main;
	}
	InitTask(JMain main, byte unused){
		this(main);
	}
	@Override
	protected final void onPostExecute(Object result){
		main.exiting = true;
		ActivityDispatcher.sendMessage(882);
	}
	@Override
	protected final Object doInBackground(Object... args) {
		JMain.loadStockList(main);
		return null;
	}
	
}
