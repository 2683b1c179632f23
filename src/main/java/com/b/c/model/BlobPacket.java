/*
 * Serializes a blob request as the header frame, a 2-byte version, a 4-byte length, the body bytes
 * and a closing zero byte.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A raw blob packet.
 */
public final class BlobPacket extends OutgoingRequest {
    public Frame header;
    public byte[] body;
    public short version = 0x0001;
    public int length = 0;

    @Override
    public final void write(DataOutputStream out) {
        this.header.write(out);
        try {
            out.writeShort(this.version);
            // length is written as stored, and nothing here derives it from body.
            out.writeInt(this.length);
            out.write(this.body);
            out.writeByte(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
