/*
 * Holds timing, motion and scale values plus four parallel sample arrays. The constructor
 * allocates all four at the given size, and a negative size throws NegativeArraySizeException.
 */
package com.b.c.model;

public final class SampleBuffer {
    public long startTime;
    public long endTime;
    public long duration;
    public long delay;
    public long stamp;
    public double total;
    public double energy;
    public float speed;
    public float accel;
    public float weight;
    public float scaleX;
    public float scaleY;
    public int flags = 33792;
    public float[] values = null;
    public float[] weights = null;
    public long[] times = null;
    public double[] samples = null;

    public SampleBuffer(int aiSize) {
        this.values = new float[aiSize];
        this.weights = new float[aiSize];
        this.times = new long[aiSize];
        this.samples = new double[aiSize];
    }
}
