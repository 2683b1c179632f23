/*
 * Reads a short count and then always exactly four ints, whatever count holds.
 */
package com.b.c.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class Summary {

    public short count;
    public int[] values = new int[4];

    public final boolean read(DataInputStream dataInputStream) {
        try {
            // Returns false when reading stops partway.
            this.count = dataInputStream.readShort();
            for (int i = 0; i < 4; ++i) {
                this.values[i] = dataInputStream.readInt();
            }
            return true;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
