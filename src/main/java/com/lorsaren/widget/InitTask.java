/*
 * Builds three lists on a background thread, one entry per adapter item and in the same order, so
 * index i of each belongs to item i: display name, initials and pinyin. Back on the main thread it
 * marks the adapter loaded and sends message 38 through ActivityDispatcher.
 */
package com.lorsaren.widget;

import android.os.AsyncTask;

import com.util.CatalogItem;
import com.util.NamedItem;
import com.lorsaren.ActivityDispatcher;

import java.util.ArrayList;
import java.util.List;

final class InitTask extends AsyncTask {

	final CatalogSearchAdapter adapter;

	InitTask(CatalogSearchAdapter adapter) {
		this.adapter = adapter;
	}

	protected Object doInBackground(Object... args) {
		adapter.catalogNames = new ArrayList();
		adapter.initials = new ArrayList();
		adapter.codes = new ArrayList();
		// Mode 0 casts every item to CatalogItem for its nickname. A mode other than 0 or 1 leaves
		// all three lists empty.
		if (adapter.searchMode == 0) {
			for (NamedItem item : (List<NamedItem>) adapter.items) {
				String nick = ((CatalogItem) item).getNickName();
				adapter.catalogNames.add(nick);
				adapter.initials.add(item.initials);
				adapter.codes.add(item.pinyin);
			}
		} else if (adapter.searchMode == 1) {
			for (NamedItem item : (List<NamedItem>) adapter.items) {
				String nick = item.name;
				adapter.catalogNames.add(nick);
				adapter.initials.add(item.initials);
				adapter.codes.add(item.pinyin);
			}
		}
		return null;
	}

	protected void onPostExecute(Object obj) {
		adapter.loaded = true;
		ActivityDispatcher.sendMessage(38);
	}
}
