/*
 * Reads a block of four ints (version, flags, offset and length) followed by exactly length bytes.
 * After any IOException, read returns false and leaves the fields read before it set.
 */
package com.b.c.model;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

public final class Blob {

    public int version;
    public int flags;
    public int offset;
    public int length;
    public byte[] data;

    public final boolean read(final DataInputStream dataInputStream) {
        boolean ok = true;
        try {
            this.version = dataInputStream.readInt();
            this.flags = dataInputStream.readInt();
            this.offset = dataInputStream.readInt();
            this.length = dataInputStream.readInt();
            this.data = readBytes(dataInputStream, this.length);
        }
        catch (IOException ex) {
            ex.printStackTrace();
            ok = false;
        }
        return ok;
    }

    /**
     * A negative length throws. Otherwise bytes arrive in reads of at most 8192, so length 10000
     * needs at least two reads. The output buffer starts at no more than 8192 bytes, however large
     * length claims to be. A stream that ends early throws EOFException.
     */
    private static byte[] readBytes(final DataInputStream dataInputStream, final int length) throws IOException {
        if (length < 0) {
            throw new IOException();
        }
        final byte[] chunk = new byte[8192];
        final ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, chunk.length));
        int remaining = length;
        while (remaining > 0) {
            final int n = dataInputStream.read(chunk, 0, Math.min(remaining, chunk.length));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }
}
