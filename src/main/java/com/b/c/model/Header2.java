/*
 * Header2 serializes a fixed 22-byte header: 1 magic, 1 version, 4 start offset, 4 end offset, 2
 * type, 4 checksum, 1 mode, 1 flags, 4 length. checksum, flags and length are private and are set
 * only by read, so write sends the last values read, or zero on a new instance.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Header2 extends OutgoingRequest {
    private int checksum;
    public int endOffset;
    private byte flags;
    private int length;
    public byte mode;
    private byte magic = 35;
    private byte version = (byte) 3;
    public int startOffset;
    public short type;

    @Override // com.connection.OutgoingRequest
    public final void write(DataOutputStream stream) {
        try {
            stream.writeByte(this.magic);
            stream.writeByte(this.version);
            // Field order here must match read exactly, or a header written and read back would
            // misalign.
            stream.writeInt(this.startOffset);
            stream.writeInt(this.endOffset);
            stream.writeShort(this.type);
            stream.writeInt(this.checksum);
            stream.writeByte(this.mode);
            stream.writeByte(this.flags);
            stream.writeInt(this.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the whole header was read, or false after an IOException such as a short
     * or failed read.
     */
    public final boolean read(DataInputStream stream) {
        try {
            this.magic = stream.readByte();
            this.version = stream.readByte();
            this.startOffset = stream.readInt();
            this.endOffset = stream.readInt();
            this.type = stream.readShort();
            this.checksum = stream.readInt();
            this.mode = stream.readByte();
            this.flags = stream.readByte();
            this.length = stream.readInt();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
