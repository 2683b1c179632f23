package com.b.c.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class ExtendedRecord extends PacketHeader2 {

    public byte mode;
    public short extra;

    @Override
    public final int getHeaderLength() {
        return 19;
    }

    /**
     * The session key is read before the try block, so it is read even if the later fields fail.
     * Any IOException leaves later fields unset and returns false.
     */
    @Override
    public final boolean read(DataInputStream dataInputStream) {
        this.packet = new SessionKey();
        this.packet.read(dataInputStream);
        try {
            this.mode = dataInputStream.readByte();
            this.extra = dataInputStream.readShort();
            this.flag = dataInputStream.readByte();
            this.length = dataInputStream.readInt();
            this.status = dataInputStream.readByte();
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }
}
