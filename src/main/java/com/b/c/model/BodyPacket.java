/*
 * Serializes a Header2 header followed by the raw body bytes, with no length prefix or terminator.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;
import java.io.IOException;

public final class BodyPacket extends OutgoingRequest {
    public Header2 header;
    public byte[] body;

    @Override
    public final void write(DataOutputStream out) {
        this.header.write(out);
        try {
            // A null body sends the header alone.
            if (this.body != null) {
                out.write(this.body);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
