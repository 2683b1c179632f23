/*
 * Frame writes and reads a fixed header followed by a ConfigPacket body. The header is a magic
 * byte, version, kind, then big-endian sequence and timestamp ints. write and read use the same
 * field order, and the body's own write and read handle the rest of the stream.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Frame extends OutgoingRequest {
    private byte kind = 1;
    private byte magic = 94;
    public ConfigPacket body = new ConfigPacket();
    public int sequence;
    public int timestamp;
    public byte version = 1;

    @Override // com.connection.OutgoingRequest
    public final void write(DataOutputStream stream) {
        try {
            stream.writeByte(this.magic);
            stream.writeByte(this.version);
            stream.writeByte(this.kind);
            stream.writeInt(this.sequence);
            stream.writeInt(this.timestamp);
            this.body.write(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final boolean read(DataInputStream stream) {
        try {
            this.magic = stream.readByte();
            this.version = stream.readByte();
            this.kind = stream.readByte();
            this.sequence = stream.readInt();
            this.timestamp = stream.readInt();
            // If the body read fails, the header fields already read keep their new values, even
            // though the method returns false.
            this.body.read(stream);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
