/*
 * Sends a new price warning: command 1011 with only the shared field list from common().
 */
package com.melvirex.chart.model;

/**
 * Adds a price warning (quote command 1011).
 */
public final class AddWarningRequest extends WarningRequest {

    @Override
    final int command() {
        return 1011;
    }

    @Override
    final String[] fields() {
        return common();
    }
}
