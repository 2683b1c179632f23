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
    public final void write(DataOutputStream aDOS_SETNAMEADDR_DATA) {
        // The header is written outside the try, so its failures are not caught here.
        this.header.write(aDOS_SETNAMEADDR_DATA);
        try {
            aDOS_SETNAMEADDR_DATA.writeShort(this.version);
            // length is written as given, not computed from body, so it must be set to match
            // before writing.
            aDOS_SETNAMEADDR_DATA.writeInt(this.length);
            aDOS_SETNAMEADDR_DATA.write(this.body);
            // A trailing zero byte ends the packet after the body.
            aDOS_SETNAMEADDR_DATA.writeByte(0);
        } catch (IOException anExp) {
            anExp.printStackTrace();
        }
    }
}
