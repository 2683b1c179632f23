package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Same wire layout as SessionKey.write: a short code followed by the 8 data bytes.
 */
public final class KeyPacket extends OutgoingRequest {
    public short code;
    public byte[] data = new byte[8];

    @Override
    public final void write(DataOutputStream aDOS_SETNAMEADDR_DATA) {
        try {
            aDOS_SETNAMEADDR_DATA.writeShort(this.code);
            aDOS_SETNAMEADDR_DATA.write(this.data);
        } catch (IOException anExp) {
            anExp.printStackTrace();
        }
    }
}
