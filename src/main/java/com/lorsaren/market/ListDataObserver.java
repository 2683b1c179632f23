/*
 * Relays adapter data events to a HorizontialListView. On a change it updates the view's state
 * under the view's lock, then redraws and relayouts. On invalidation it resets the view first.
 */
package com.lorsaren.market;

import android.database.DataSetObserver;

final class ListDataObserver extends DataSetObserver {
	ListDataObserver(HorizontialListView listview) {
		view = listview;
	}

	@Override
	public final void onChanged() {
		synchronized (view) {
			HorizontialListView.handleDataChanged(view);
		}
		view.setEmptyView(view.getEmptyView());
		view.invalidate();
		view.requestLayout();
	}

	@Override
	public final void onInvalidated() {
		view.reset();
		view.invalidate();
		view.requestLayout();
	}

	final HorizontialListView view;

}
