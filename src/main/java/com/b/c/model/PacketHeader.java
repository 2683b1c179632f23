/*
 * Reads and writes the fixed 32-byte frame header as a big-endian int and short, followed by
 * padding.
 */
package com.b.c.model;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The push socket's 32-byte frame header: the whole frame's length (header included), the
 * message type, then zero padding up to 32 bytes.
 */
public final class PacketHeader {
    public static final int SIZE = 32;

    public int length;
    public short type;

    public void read(DataInputStream in) throws IOException {
        this.length = in.readInt();
        this.type = in.readShort();
        // Skips the 26 padding bytes (32 minus 4 for length and 2 for type), so the stream is left
        // at the body. readFully throws EOFException if it ends early.
        in.readFully(new byte[SIZE - 6]);
    }

    public void write(DataOutputStream out) throws IOException {
        out.writeInt(this.length);
        out.writeShort(this.type);
        // Writes 26 zero bytes so the header is always exactly SIZE bytes.
        out.write(new byte[SIZE - 6]);
    }
}
