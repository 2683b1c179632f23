/*
 * Fills SearchAdapter's search keys in the background. For each entry in adapter.items it appends
 * the symbol to titles, the pinyin to nicks and the initials to codes, so the three lists share
 * the items' indexes. Back on the UI thread it sets loaded and sends dispatcher message 38.
 */
package com.lorsaren.widget;

import android.os.AsyncTask;

import com.util.CatalogItem;
import com.lorsaren.ActivityDispatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class LoadTask extends AsyncTask {
		final SearchAdapter adapter;
		
		LoadTask(SearchAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		protected final Object doInBackground(Object... params) {
			adapter.titles = new ArrayList();
			adapter.nicks = new ArrayList();
			adapter.codes = new ArrayList();
			List list = adapter.items;
			for(Iterator iterator = list.iterator(); iterator.hasNext();) {
				CatalogItem catalogitem = (CatalogItem)iterator.next();
				adapter.titles.add(catalogitem.getSymbol());
				adapter.nicks.add(catalogitem.pinyin);
				adapter.codes.add(catalogitem.initials);
			}
			return null;
		}

		@Override
		protected final void onPostExecute(Object o) {
			adapter.loaded = true;
			ActivityDispatcher.sendMessage(38);
		}
	}
