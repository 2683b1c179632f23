/*
 * Serializes an ItemRef header created with the packet, then 2-byte width and height tile counts,
 * then one byte each for mode and options, both 0 by default.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;
import java.io.IOException;

public final class StatusPacket extends OutgoingRequest {
    public ItemRef header = new ItemRef();
    public short widthTiles;
    public short heightTiles;
    public byte mode = 0;
    public byte options = 0;

    @Override
    public final void write(DataOutputStream out) {
        try {
            this.header.write(out);
            out.writeShort(this.widthTiles);
            out.writeShort(this.heightTiles);
            out.writeByte(this.mode);
            out.writeByte(this.options);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
