package com.b.c.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class Quote {

    public int time;
    public float open;
    public float high;
    public float low;
    public float close;
    public long volume;
    public long amount;

    /**
     * Reads seven ints. Prices are decoded to floats, while volume and amount keep only the
     * mantissa. An IOException is printed, the remaining fields are left unchanged, and the method
     * returns false.
     */
    public final boolean read(final DataInputStream dataInputStream) {
        try {
            final FixedFloat fixedFloat = new FixedFloat();
            this.time = dataInputStream.readInt();
            fixedFloat.decode(dataInputStream.readInt());
            this.open = fixedFloat.toFloat();
            fixedFloat.decode(dataInputStream.readInt());
            this.high = fixedFloat.toFloat();
            fixedFloat.decode(dataInputStream.readInt());
            this.low = fixedFloat.toFloat();
            fixedFloat.decode(dataInputStream.readInt());
            this.close = fixedFloat.toFloat();
            fixedFloat.decode(dataInputStream.readInt());
            this.volume = fixedFloat.getMantissa();
            fixedFloat.decode(dataInputStream.readInt());
            this.amount = fixedFloat.getMantissa();
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }
}
