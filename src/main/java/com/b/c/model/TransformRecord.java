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
            this.posX = fixedFloat.toFloat();
            fixedFloat.decode((long) aDIS_TileRec.readInt());
            this.posY = fixedFloat.toFloat();
            fixedFloat.decode((long) aDIS_TileRec.readInt());
            this.posZ = fixedFloat.toFloat();
            this.rotation = aDIS_TileRec.readInt();
            this.visible = aDIS_TileRec.readByte();
        } catch (IOException anExp) {
            anExp.printStackTrace();
        }
        // Returns true even when a read failed, so the result does not signal success.
        return true;
    }
}
