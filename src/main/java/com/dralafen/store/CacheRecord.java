/*
 * Holds one cached minute chart whose four values are replaced together by fill and read back by
 * the getters.
 */
package com.dralafen.store;

import com.b.c.model.SampleBuffer;

/**
 * A cached minute chart (trend) of one contract: its samples, how many there are, the DOS time of
 * the last one and the data version.
 */
public final class CacheRecord {
    private SampleBuffer buffer;
    private int entryCount;
    private int lastTime;
    private int version;

    /**
     * Replaces all four values at once. Before the first fill, the buffer is null and the numbers
     * are 0.
     */
    public void fill(SampleBuffer buffer, int entryCount, int lastTime, int version) {
        this.buffer = buffer;
        this.entryCount = entryCount;
        this.lastTime = lastTime;
        this.version = version;
    }

    public SampleBuffer getBuffer() {
        return buffer;
    }

    public int getEntryCount() {
        return entryCount;
    }

    public int getLastTime() {
        return lastTime;
    }

    public int getVersion() {
        return version;
    }
}
