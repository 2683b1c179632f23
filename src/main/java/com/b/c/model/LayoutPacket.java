/*
 * Serializes a layout request: a fixed 62-byte block of ints and byte arrays, then countB
 * sub-items and countA 2-byte indices.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;
import java.io.IOException;

public final class LayoutPacket extends OutgoingRequest {
    public int frameWidth;
    public int frameHeight;
    public byte[] nameBytes = new byte[16];
    public byte[] extraBytes = new byte[16];
    public int marginX;
    public int marginY;
    public int totalCount;
    public byte[] reserved = new byte[8];
    public byte countA = 0;
    public byte countB = 0;
    public ListRecord[] subItems = null;
    public short[] indices;

    @Override
    public final void write(DataOutputStream out) {
        int i = 0;
        try {
            out.writeInt(this.frameWidth);
            out.writeInt(this.frameHeight);
            // write(byte[]) sends the whole array, so replacing one of these arrays with one of
            // another length shifts every later field.
            out.write(this.nameBytes);
            out.write(this.extraBytes);
            out.writeInt(this.marginX);
            out.writeInt(this.marginY);
            out.writeInt(this.totalCount);
            out.write(this.reserved);
            // countB is written before countA, the same order as the two lists that follow.
            out.writeByte(this.countB);
            out.writeByte(this.countA);
            // The counts are signed bytes, so 0 or a negative value writes no items; otherwise
            // subItems and indices must hold at least that many entries.
            if (this.countB > (byte) 0) {
                for (int i2 = 0; i2 < this.countB; i2++) {
                    this.subItems[i2].write(out);
                }
            }
            if (this.countA > (byte) 0) {
                while (i < this.countA) {
                    out.writeShort(this.indices[i]);
                    i++;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
