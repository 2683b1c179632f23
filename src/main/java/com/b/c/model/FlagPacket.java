/*
 * Serializes a session key (a 2-byte code and its payload bytes), then kindA and then kindB, one
 * byte each.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;
import java.io.IOException;

public final class FlagPacket extends OutgoingRequest {
    /**
     * This field is package-private, so only code in this package can set it; it defaults to 0.
     */
    byte kindB;
    public SessionKey key = new SessionKey();
    public byte kindA;

    @Override
    public final void write(DataOutputStream out) {
        this.key.write(out);
        try {
            out.writeByte(this.kindA);
            out.writeByte(this.kindB);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
