/*
 * Holds minimum, maximum and range bounds as longs, plus an array of points.
 */
package com.b.c.model;

public final class TimeBounds {
    public long minValue;
    public long maxValue;
    public long rangeStart;
    public long rangeEnd;
    public long[] points;
}
