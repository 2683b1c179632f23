package com.lorsaren;

/**
 * Runnable that refreshes the server list when it is run.
 */
final class DelayedRefreshTask implements Runnable {
    final JMain mainActivity;

    DelayedRefreshTask(JMain main) {
        this.mainActivity = main;
    }

    public final void run() {
        this.mainActivity.refreshServerList();
    }
}
