/*
 * Reads a trading schedule: header fields, a start time, four special-date ints, and a
 * byte-counted list of SessionSegment entries that each fill themselves with their own read. Any
 * exception is printed and rethrown as a bare IOException, leaving the fields read so far set.
 */
package com.b.c.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class TradeSchedule {

    public short code;
    public byte kind;
    public short openOffset;
    public short closeOffset;
    public byte flags;
    public byte extraFlags;
    public int startTime;
    public short lastSlot;
    public byte segmentCount;
    public SessionSegment[] segments;
    /**
     * Exactly four special dates are read, and getSession and isTradeDay scan all of them.
     */
    public int[] specialDates = new int[4];

    public final boolean read(DataInputStream dataInputStream) throws IOException {
        try {
            this.code = dataInputStream.readShort();
            this.kind = dataInputStream.readByte();
            this.openOffset = dataInputStream.readShort();
            this.closeOffset = dataInputStream.readShort();
            this.flags = dataInputStream.readByte();
            this.extraFlags = dataInputStream.readByte();
            this.startTime = dataInputStream.readInt();
            // Divided by 60 into the same unit as the segment bounds, so a raw 34200 becomes 570.
            this.startTime /= 60;
            this.lastSlot = dataInputStream.readShort();
            for (int i = 0; i < 4; ++i) {
                this.specialDates[i] = dataInputStream.readInt();
            }
            this.segmentCount = dataInputStream.readByte();
            // segmentCount is a signed byte, so a wire value above 127 is negative. The array
            // allocation then throws, and the catch turns that into an IOException.
            this.segments = new SessionSegment[this.segmentCount];
            for (int j = 0; j < this.segmentCount; ++j) {
                this.segments[j] = new SessionSegment();
                this.segments[j].read(dataInputStream);
            }
            return true;
        }
        catch (final Exception ex) {
            ex.printStackTrace();
            throw new IOException();
        }
    }
}
