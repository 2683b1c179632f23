package com.b.c.model;

import java.io.DataInputStream;
import java.io.IOException;

public class PacketHeader2 {

    public SessionKey packet;
    public byte type;
    public byte flag;
    public int length;
    public byte status;

    public int getHeaderLength() {
        // Fixed size of this header. It is meant to match the SessionKey bytes plus the seven
        // bytes read below: two single bytes, one int and one status byte.
        return 17;
    }

    /**
     * Returns false when a field read throws. When that happens, the fields after the failed read
     * keep their earlier values.
     */
    public boolean read(DataInputStream in) {
        this.packet = new SessionKey();
        // The SessionKey is read before type, flag, length and status, and this order must match
        // the order of the bytes on the stream.
        this.packet.read(in);
        try {
            this.type = in.readByte();
            this.flag = in.readByte();
            this.length = in.readInt();
            this.status = in.readByte();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
