/*
 * Holds one cached chart snapshot. set fills every field at once, and the getters only read them
 * back.
 */
package com.dralafen.store;

import com.b.c.model.IndicatorState;

/**
 * A cached K-line chart: the chart data with its visible window and display range, kept per
 * contract and kline kind.
 */
public final class Bar {

    /** The cache key of a bar: its kline kind (0x8900 | period). */
    public static final class Header {
        /**
         * Copied from the stored state's klineType on each set.
         */
        public int id;
    }

    /**
     * A single Header instance is reused, so getHeader always returns the same object, whose id
     * changes with every set.
     */
    private final Header header = new Header();
    private IndicatorState state;
    private int count;
    private int startIndex;
    private int endIndex;
    private double displayMax;
    private double displayMin;

    public void set(IndicatorState state, int count, int startIndex, int endIndex, double displayMax,
            double displayMin) {
        this.state = state;
        // state must be non-null here, since its klineType becomes the cache key.
        this.header.id = state.klineType;
        this.count = count;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.displayMax = displayMax;
        this.displayMin = displayMin;
    }

    public Header getHeader() {
        return header;
    }

    public IndicatorState getState() {
        return state;
    }

    public int getCount() {
        return count;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public double getDisplayMax() {
        return displayMax;
    }

    public double getDisplayMin() {
        return displayMin;
    }
}
