/*
 * Packet2 writes a Frame followed by the optional raw data bytes, without a length prefix. header
 * must be set before write.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Packet2 extends OutgoingRequest {
    public byte[] data;
    public Frame header;

    @Override // com.connection.OutgoingRequest
    public final void write(DataOutputStream stream) {
        this.header.write(stream);
        try {
            // A null data array sends the frame alone.
            if (this.data != null) {
                stream.write(this.data);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
