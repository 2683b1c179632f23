/*
 * Serializes a 2-byte code followed by the data array, eight bytes by default, which is the same
 * layout SessionKey.write produces.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;
import java.io.IOException;

public final class KeyPacket extends OutgoingRequest {
    public short code;
    public byte[] data = new byte[8];

    @Override
    public final void write(DataOutputStream out) {
        try {
            out.writeShort(this.code);
            out.write(this.data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
