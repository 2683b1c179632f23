/*
 * A plain bar record whose public fields are read and written directly by chart and indicator
 * code.
 */
package com.b.c.model;

/**
 * One price bar of a K-line chart. For futures (index kind 1) amount holds the open interest,
 * otherwise the turnover.
 */
public final class KlineBar {
    public int time;
    public double open;
    public double high;
    public double low;
    public double close;
    public double settlePrice;
    public double volume;
    public double amount;

    /**
     * Overwrites all eight fields from other. A null other throws before any field changes.
     */
    public void copyFrom(KlineBar other) {
        this.time = other.time;
        this.open = other.open;
        this.high = other.high;
        this.low = other.low;
        this.close = other.close;
        this.settlePrice = other.settlePrice;
        this.volume = other.volume;
        this.amount = other.amount;
    }
}
