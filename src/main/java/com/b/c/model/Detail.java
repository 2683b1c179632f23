/*
 * Holds one fixed-layout record of 93 bytes, read in field order: three shorts, an 8-byte code,
 * six prices, three shorts, two ints, a mode byte, two 16-byte arrays and two weights. Each price
 * and weight arrives as an int that FixedFloat decodes and turns into a float.
 */
package com.b.c.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class Detail {

    public short kind;
    public short level;
    public short group;
    /**
     * These array lengths fix how many bytes readFully consumes, so changing one shifts every
     * later field.
     */
    public byte[] code = new byte[8];
    public float lower;
    public float upper;
    public float target;
    public float stop;
    public float limit;
    public float threshold;
    public short minRange;
    public short maxRange;
    public short step;
    public int startTime;
    public int endTime;
    public byte mode;
    public byte[] hashA = new byte[16];
    public byte[] hashB = new byte[16];
    public float weightA;
    public float weightB;

    /**
     * Field order must match the stream layout. The code, hashA and hashB arrays are filled
     * completely with readFully(). Errors return false.
     */
    public final boolean read(DataInputStream dataInputStream) {
        // One decoder is reused, and each decode overwrites its state before the toFloat that
        // follows reads it.
        final FixedFloat fixedFloat = new FixedFloat();
        try {
            this.kind = dataInputStream.readShort();
            this.level = dataInputStream.readShort();
            this.group = dataInputStream.readShort();
            dataInputStream.readFully(this.code);
            fixedFloat.decode(dataInputStream.readInt());
            this.lower = fixedFloat.toFloat();
            fixedFloat.decode(dataInputStream.readInt());
            this.upper = fixedFloat.toFloat();
            fixedFloat.decode(dataInputStream.readInt());
            this.target = fixedFloat.toFloat();
            fixedFloat.decode(dataInputStream.readInt());
            this.stop = fixedFloat.toFloat();
            fixedFloat.decode(dataInputStream.readInt());
            this.limit = fixedFloat.toFloat();
            fixedFloat.decode(dataInputStream.readInt());
            this.threshold = fixedFloat.toFloat();
            this.minRange = dataInputStream.readShort();
            this.maxRange = dataInputStream.readShort();
            this.step = dataInputStream.readShort();
            this.startTime = dataInputStream.readInt();
            this.endTime = dataInputStream.readInt();
            this.mode = dataInputStream.readByte();
            dataInputStream.readFully(this.hashA);
            dataInputStream.readFully(this.hashB);
            fixedFloat.decode(dataInputStream.readInt());
            this.weightA = fixedFloat.toFloat();
            fixedFloat.decode(dataInputStream.readInt());
            this.weightB = fixedFloat.toFloat();
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }
}
