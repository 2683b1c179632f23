/*
 * Frames one push message by writing its header, then the raw body bytes.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A push message: the 32-byte header followed by the body.
 */
public final class Packet extends OutgoingRequest {
    public PacketHeader header;
    public byte[] body;

    @Override
    public final void write(DataOutputStream out) {
        // An IOException is printed and not rethrown. A null body writes only the header.
        try {
            this.header.write(out);
            if (this.body != null) {
                out.write(this.body);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
