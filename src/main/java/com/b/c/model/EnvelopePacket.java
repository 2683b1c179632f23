/*
 * Serializes a Frame header, which is created with the packet and so is not null by default,
 * followed by the 2-byte version.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;
import java.io.IOException;

public final class EnvelopePacket extends OutgoingRequest {
    public Frame header = new Frame();
    public short version;

    @Override
    public final void write(DataOutputStream out) {
        try {
            this.header.write(out);
            out.writeShort(this.version);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
