package com.b.c.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class PriceStep {

    public long timeOffset;
    public float price;

    /**
     * Reads two ints, 8 bytes, which Instrument relies on when it counts bytesRead. Read errors
     * are printed and false is returned.
     */
    public final boolean read(final DataInputStream dataInputStream) {
        try {
            final FixedFloat fixedFloat = new FixedFloat();
            fixedFloat.decode(dataInputStream.readInt());
            this.timeOffset = fixedFloat.getMantissa();
            fixedFloat.decode(dataInputStream.readInt());
            this.price = fixedFloat.toFloat();
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }
}
