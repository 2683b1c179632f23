/*
 * Holds a 2-byte code and an 8-byte payload, which are read from and written to streams in that
 * order, copied between instances and compared by value. Because read clears the bytes after the
 * first zero, two keys read from streams compare equal when their codes match and their bytes up
 * to the zero match.
 */
package com.b.c.model;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SessionKey {
    public short code;
    public byte[] payload = new byte[8];

    public final void copyFrom(SessionKey aSessionKey) {
        if (aSessionKey == null) {
            return;
        }
        // Clearing first means a shorter source payload leaves trailing zeros; a source payload
        // longer than this one makes arraycopy throw.
        for (int i = 0; i < 8; i++) {
            this.payload[i] = 0;
        }
        this.code = aSessionKey.code;
        System.arraycopy(aSessionKey.payload, 0, this.payload, 0, aSessionKey.payload.length);
    }

    public final void read(DataInputStream in) {
        try {
            this.code = in.readShort();
            // Fills all 8 bytes; a stream that ends early throws instead of leaving
            // previous values in place.
            in.readFully(this.payload);
            // Everything from the first zero byte on is cleared.
            boolean zeroFound = false;
            byte[] bytes = this.payload;
            int length = bytes.length;
            for (int i = 0; i < length; i++) {
                // For example, the bytes 1, 2, 0, 4 become 1, 2, 0, 0.
                if (bytes[i] == 0) {
                    zeroFound = true;
                }
                if (zeroFound) {
                    bytes[i] = 0;
                }
            }
        } catch (IOException e) {
            // A failed read is only printed, and code may already hold the new value.
            e.printStackTrace();
        }
    }

    public final void write(DataOutputStream out) {
        try {
            out.writeShort(this.code);
            out.write(this.payload);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final boolean matches(SessionKey anotherSessionKey) {
        boolean areKeysEqual = false;
        // A null key or a different code gives false; otherwise all eight payload bytes must
        // match.
        if (anotherSessionKey != null && this.code == anotherSessionKey.code) {
            areKeysEqual = true;
            for (int aiun = 0; aiun < 8; aiun++) {
                if (this.payload[aiun] != anotherSessionKey.payload[aiun]) {
                    areKeysEqual = false;
                    break;
                }
            }
        }
        return areKeysEqual;
    }
}
