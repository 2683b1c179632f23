/*
 * Reads a session key, three fixed-point coordinates decoded through FixedFloat, a 4-byte rotation
 * and a visibility byte, in that order.
 */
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

    public final boolean read(DataInputStream in) {
        // SessionKey.read handles its own I/O errors, so a failed key read does not make this
        // method return false.
        this.key.read(in);
        try {
            FixedFloat fixedFloat = new FixedFloat();
            fixedFloat.decode((long) in.readInt());
            float x = fixedFloat.toFloat();
            fixedFloat.decode((long) in.readInt());
            float y = fixedFloat.toFloat();
            fixedFloat.decode((long) in.readInt());
            float z = fixedFloat.toFloat();
            int rot = in.readInt();
            byte vis = in.readByte();
            // Fields are assigned only after every read succeeds, so a failure leaves the previous
            // position, rotation and visibility intact.
            this.posX = x;
            this.posY = y;
            this.posZ = z;
            this.rotation = rot;
            this.visible = vis;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Returns true only when every field was read.
        return true;
    }
}
