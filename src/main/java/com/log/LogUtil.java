/*
 * Sends each error with its exception to Log.e under one fixed tag.
 */
package com.log;

import android.util.Log;

/**
 * Writes the app's error messages to the Android log.
 */
public final class LogUtil {
    private static final String TAG = "zscf";

    public static void logError(String message, Exception e) {
        Log.e(TAG, message, e);
    }
}
