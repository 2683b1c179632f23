/*
 * Reads one session's bounds as two consecutive big-endian shorts, start first.
 */
package com.b.c.model;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One trading session of a day: its first and last minute.
 */
public final class SessionSegment {
    public short start;
    public short end;

    public void read(DataInputStream in) throws IOException {
        this.start = in.readShort();
        this.end = in.readShort();
    }
}
