/*
 * When run, sets the activity's letterView to GONE; the extra byte parameter is unused and just
 * picks the accessible constructor.
 */
package com.lorsaren.market;

final class HideViewRunnable implements Runnable {
    final NewRegeistActivity activity;

    private HideViewRunnable(NewRegeistActivity owner) {
        this.activity = owner;
    }

    HideViewRunnable(NewRegeistActivity owner, byte unused) {
        this(owner);
    }

    @Override
    public final void run() {
        this.activity.letterView.setVisibility(8);
    }
}
