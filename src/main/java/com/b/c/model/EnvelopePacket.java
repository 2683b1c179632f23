package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The header is written before version.
 */
public final class EnvelopePacket extends OutgoingRequest {
    public Frame header = new Frame();
    public short version;

    @Override
    public final void write(DataOutputStream aDOS_SETNAMEADDR_DATA) {
        try {
            this.header.write(aDOS_SETNAMEADDR_DATA);
            aDOS_SETNAMEADDR_DATA.writeShort(this.version);
        } catch (IOException anExp) {
            anExp.printStackTrace();
        }
    }
}
