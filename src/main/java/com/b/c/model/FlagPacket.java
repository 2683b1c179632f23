package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * kindB has package access only; kindA is written before kindB.
 */
public final class FlagPacket extends OutgoingRequest {
    byte kindB;
    public SessionKey key = new SessionKey();
    public byte kindA;

    @Override
    public final void write(DataOutputStream aDOS_SETNAMEADDR_DATA) {
        this.key.write(aDOS_SETNAMEADDR_DATA);
        try {
            aDOS_SETNAMEADDR_DATA.writeByte(this.kindA);
            aDOS_SETNAMEADDR_DATA.writeByte(this.kindB);
        } catch (IOException anExp) {
            anExp.printStackTrace();
        }
    }
}
