package com.b.c.model;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Like Position, but it always reads an embedded SlotRecord. The schedule is created in the
 * constructor, so read() can fill it. An IOException is printed and false is returned.
 */
public class Item {

    public short code;
    public byte kind;
    public int amount;
    public short rank;
    public SlotRecord schedule;
    public float openPrice;
    public float highPrice;
    public float lowPrice;
    public float closePrice;

    public Item() {
        this.schedule = new SlotRecord();
    }

    public final boolean read(DataInputStream dataInputStream) {
        try {
            this.code = dataInputStream.readShort();
            this.kind = dataInputStream.readByte();
            this.amount = dataInputStream.readInt();
            this.rank = dataInputStream.readShort();
            this.schedule.read(dataInputStream);
            FixedFloat fixedFloat = new FixedFloat();
            fixedFloat.decode(dataInputStream.readInt());
            this.openPrice = fixedFloat.toFloat();
            fixedFloat.decode(dataInputStream.readInt());
            this.highPrice = fixedFloat.toFloat();
            fixedFloat.decode(dataInputStream.readInt());
            this.lowPrice = fixedFloat.toFloat();
            fixedFloat.decode(dataInputStream.readInt());
            this.closePrice = fixedFloat.toFloat();
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }
}
