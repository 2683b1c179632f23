/*
 * Writes a request as a two-byte code followed by the payload bytes. An IOException is printed and
 * not passed to the caller.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;
import java.io.IOException;

public final class RequestPacket extends OutgoingRequest {

    public short requestCode;
    public byte[] payload;

    public RequestPacket() {
        this.requestCode = 0;
        // The payload defaults to eight zero bytes, and write sends whatever array is held at the
        // time.
        this.payload = new byte[8];
    }

    @Override
    public final void write(final DataOutputStream dataOutputStream) {
        try {
            dataOutputStream.writeShort(this.requestCode);
            dataOutputStream.write(this.payload);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
