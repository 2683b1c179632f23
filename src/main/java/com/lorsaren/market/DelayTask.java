/*
 * Waits about one second off the UI thread, then posts message 87 through ActivityDispatcher from
 * onPostExecute.
 */
package com.lorsaren.market;

import android.os.AsyncTask;

import com.lorsaren.ActivityDispatcher;

final class DelayTask extends AsyncTask {
    final JQuoteMC owner;

    private DelayTask(JQuoteMC JQuoteMC) {
        this.owner = JQuoteMC;
    }

    /**
     * The byte argument is ignored and only gives package code a way to reach the private
     * constructor.
     */
    DelayTask(JQuoteMC JQuoteMC, byte flag) {
        this(JQuoteMC);
    }

    private static String[] waitOneSecond() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return waitOneSecond();
    }

    @Override
    protected final void onPostExecute(Object o) {
        ActivityDispatcher.sendMessage(87);
    }
}
