package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * write and read use the same order: code, size, kind, offset, limit.
 */
public final class ConfigPacket extends OutgoingRequest {
    public short code;
    public int size;
    public byte kind = 0;
    public int offset;
    public int limit;

    @Override
    public final void write(DataOutputStream aDOS_SETNAMEADDR_DATA) {
        try {
            aDOS_SETNAMEADDR_DATA.writeShort(this.code);
            aDOS_SETNAMEADDR_DATA.writeInt(this.size);
            aDOS_SETNAMEADDR_DATA.writeByte(this.kind);
            aDOS_SETNAMEADDR_DATA.writeInt(this.offset);
            aDOS_SETNAMEADDR_DATA.writeInt(this.limit);
        } catch (IOException anExp) {
            anExp.printStackTrace();
        }
    }

    public final boolean read(DataInputStream aDIS_TileRec) {
        try {
            this.code = aDIS_TileRec.readShort();
            this.size = aDIS_TileRec.readInt();
            this.kind = aDIS_TileRec.readByte();
            this.offset = aDIS_TileRec.readInt();
            this.limit = aDIS_TileRec.readInt();
            // Stores limit in a shared static, so the last packet read sets it for every user.
            Defaults.count = this.limit;
        } catch (Exception an_Exception) {
            an_Exception.printStackTrace();
            return false;
        }
        // Returns true only when every field was read.
        return true;
    }
}
