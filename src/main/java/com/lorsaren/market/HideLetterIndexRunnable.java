/*
 * Hides the activity's letterView (GONE) when run; the byte argument is ignored and only selects
 * the package-private constructor.
 */
package com.lorsaren.market;

final class HideLetterIndexRunnable implements Runnable {
    final NewRegeistActivity activity;

    private HideLetterIndexRunnable(NewRegeistActivity owner) {
        this.activity = owner;
    }

    HideLetterIndexRunnable(NewRegeistActivity owner, byte unused) {
        this(owner);
    }

    @Override
    public final void run() {
        this.activity.letterView.setVisibility(8);
    }
}
