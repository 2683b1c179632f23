package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes only the header when body is null.
 */
public final class BodyPacket extends OutgoingRequest {
    public Header2 header;
    public byte[] body;

    @Override
    public final void write(DataOutputStream aDOS_SETNAMEADDR_DATA) {
        this.header.write(aDOS_SETNAMEADDR_DATA);
        try {
            if (this.body != null) {
                aDOS_SETNAMEADDR_DATA.write(this.body);
            }
        } catch (IOException an_Exception) {
            an_Exception.printStackTrace();
        }
    }
}
