/*
 * Sends a changed warning as command 1012, whose text fields are an Id pair followed by the shared
 * pairs.
 */
package com.melvirex.chart.model;

/**
 * Changes the price warning id (quote command 1012).
 */
public final class ModifyWarningRequest extends WarningRequest {
    public int id;

    @Override
    final int command() {
        return 1012;
    }

    @Override
    final String[] fields() {
        String[] common = common();
        String[] all = new String[common.length + 2];
        all[0] = "Id";
        all[1] = String.valueOf(id);
        // The shared pairs start at index 2, after the Id name and value, so names and values stay
        // at even and odd indexes.
        System.arraycopy(common, 0, all, 2, common.length);
        return all;
    }
}
