package com.lorsaren.market;

final class HideLetterIndexRunnable implements Runnable {
    final MyListViewLetterActivity activity;

    private HideLetterIndexRunnable(MyListViewLetterActivity owner) {
        this.activity = owner;
    }

    /**
     * The byte argument is never read; it only selects this constructor.
     */
    HideLetterIndexRunnable(MyListViewLetterActivity owner, byte unused) {
        this(owner);
    }

    @Override
    public final void run() {
        // 8 is View.GONE.
        this.activity.letterView.setVisibility(8);
    }
}
