/*
 * Serializes a Frame header followed by a single 4-byte big-endian int value.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;
import java.io.IOException;

public final class CountPacket extends OutgoingRequest {
    public Frame header;
    public int value;

    @Override
    public final void write(DataOutputStream out) {
        // header has no default, so it must be assigned before write is called.
        this.header.write(out);
        try {
            out.writeInt(this.value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
