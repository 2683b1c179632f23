/*
 * Writes an item reference as a big-endian short code, then one kind byte.
 */
package com.b.c.model;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A reference to an item: its code and kind, three bytes on the wire.
 */
public final class ItemRef {
    public short code;
    public byte kind;

    /**
     * Writes exactly three bytes; an IOException from the stream reaches the caller.
     */
    public void write(DataOutputStream out) throws IOException {
        out.writeShort(this.code);
        out.writeByte(this.kind);
    }
}
