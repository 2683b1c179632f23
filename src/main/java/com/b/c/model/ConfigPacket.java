/*
 * Writes and reads the same fixed 15-byte layout: a 2-byte code, a 4-byte size, a 1-byte kind,
 * then a 4-byte offset and a 4-byte limit. read also publishes limit as Defaults.serverTime.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ConfigPacket extends OutgoingRequest {
    public short code;
    public int size;
    public byte kind = 0;
    public int offset;
    public int limit;

    @Override
    public final void write(DataOutputStream out) {
        try {
            out.writeShort(this.code);
            out.writeInt(this.size);
            out.writeByte(this.kind);
            out.writeInt(this.offset);
            out.writeInt(this.limit);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final boolean read(DataInputStream in) {
        try {
            this.code = in.readShort();
            this.size = in.readInt();
            this.kind = in.readByte();
            this.offset = in.readInt();
            this.limit = in.readInt();
            // This line is reached only after all five fields are read, so a failed read leaves
            // serverTime unchanged, although fields read before the failure keep their new values.
            Defaults.serverTime = this.limit;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Returns true only when every field was read.
        return true;
    }
}
