package com.lorsaren;

/**
 * Runnable that measures the status bar, title bar and content offsets once the login views are
 * laid out.
 */
final class DelayedRefreshTask implements Runnable {
    final JMain mainActivity;

    DelayedRefreshTask(JMain main) {
        this.mainActivity = main;
    }

    public final void run() {
        JMain.measureScreenOffsets(this.mainActivity);
    }
}
