/*
 * Decodes a position in one of two layouts picked by format. Format 0 carries a SessionKey that is
 * looked up in the caller's SlotRecord array to find dayIndex. Any other value carries a full
 * SlotRecord whose kind becomes dayIndex. Both layouts end with four FixedFloat-encoded prices.
 */
package com.b.c.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class Position {

    public short kindCode;
    public byte direction;
    public int volume;
    public short rank;
    public float openPrice;
    public float highPrice;
    public float lowPrice;
    public float closePrice;
    public int dayIndex;
    public SessionKey sessions;
    public SlotRecord schedule;

    /**
     * read sets only whichever of sessions and schedule its format needs.
     */
    public Position() {
        this.sessions = null;
        this.schedule = null;
    }

    public final boolean read(DataInputStream dataInputStream, int format, SlotRecord[] slotRecordArray) {
        try {
            this.kindCode = dataInputStream.readShort();
            this.direction = dataInputStream.readByte();
            this.volume = dataInputStream.readInt();
            this.rank = dataInputStream.readShort();
            if (format == 0) {
                this.sessions = new SessionKey();
                this.sessions.read(dataInputStream);
                // Every matching entry overwrites dayIndex, so the last match wins, and no match
                // leaves dayIndex as it was. For format 0 the array must not be null, because the
                // NullPointerException from its length is not caught.
                for (int j = 0, length = slotRecordArray.length; j < length; ++j) {
                    if (this.sessions.matches(slotRecordArray[j].key)) {
                        this.dayIndex = slotRecordArray[j].kind;
                    }
                }
            }
            else {
                this.schedule = new SlotRecord();
                this.schedule.read(dataInputStream);
                this.dayIndex = this.schedule.kind;
            }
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
