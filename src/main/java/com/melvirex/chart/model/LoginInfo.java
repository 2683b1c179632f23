/*
 * Holds one process-wide user id in a static field that starts empty.
 */
package com.melvirex.chart.model;

/**
 * The user of the last good auth login; the price warnings are sent under this id.
 */
public final class LoginInfo {
    public static String userId = "";

    private LoginInfo() {
    }
}
