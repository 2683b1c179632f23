package com.b.c.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class TransformRecord {
    public SessionKey key = new SessionKey();
    public int rotation;
    public float posX;
    public float posY;
    public float posZ;
    public byte visible;

    /**
     * The key is read first, then three fixed-point positions, rotation and the visibility byte.
     */
    public final boolean read(DataInputStream aDIS_TileRec) {
        this.key.read(aDIS_TileRec);
        try {
            FixedFloat fixedFloat = new FixedFloat();
            // Each position is a 32-bit value in the FixedFloat encoding, widened to long for
            // decode.
            fixedFloat.decode((long) aDIS_TileRec.readInt());
            float x = fixedFloat.toFloat();
            fixedFloat.decode((long) aDIS_TileRec.readInt());
            float y = fixedFloat.toFloat();
            fixedFloat.decode((long) aDIS_TileRec.readInt());
            float z = fixedFloat.toFloat();
            int rot = aDIS_TileRec.readInt();
            byte vis = aDIS_TileRec.readByte();
            this.posX = x;
            this.posY = y;
            this.posZ = z;
            this.rotation = rot;
            this.visible = vis;
        } catch (IOException anExp) {
            anExp.printStackTrace();
            return false;
        }
        // Returns true only when every field was read.
        return true;
    }
}
