package com.lorsaren.market;

/**
 * Runnable that re-requests layout of a {@link HorizontialListView}.
 */
final class HorizontalListLayoutRunnable implements Runnable {

	final HorizontialListView view;

	HorizontalListLayoutRunnable(HorizontialListView v) {
		view = v;
	}

    @Override
    public final void run() {
        // Posted so the layout pass runs later on the view's thread instead of inside the current
        // one.
        this.view.requestLayout();
    }
}
