/*
 * dataPath is public, static and not final, so it can be reassigned while the app runs.
 */
package com.base.store;

/**
 * Where the app keeps its data files, beside its error and trade logs.
 */
public final class StoreConfig {
    public static String dataPath = "/sdcard/zscf/data";
}
