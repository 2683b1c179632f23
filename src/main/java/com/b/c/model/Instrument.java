/*
 * Decodes one variable-length record: a fixed prefix of size, header, type and a flags word, then
 * only the optional fields whose flag bits are set, in ascending bit order. When bit 0x20000 is
 * set, two lists of PriceStep entries follow. bytesRead counts what has been consumed, so the
 * final loop can skip the rest of the declared size and leave the stream at the next record. A
 * field whose bit is clear keeps its earlier value.
 */
package com.b.c.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class Instrument {

    /**
     * Total record length in bytes, including the size field itself, since bytesRead counts it.
     */
    public short size;
    public SessionKey header;
    public byte type;
    public int flags;
    public int bytesRead;
    public int intA;
    public short shortA;
    public float floatA;
    public float floatB;
    public float floatC;
    public float floatD;
    public float floatE;
    public float floatF;
    public float floatG;
    public long longA;
    public long longB;
    public float floatH;
    public long longC;
    public long longD;
    public float floatI;
    public float floatJ;
    public float floatK;
    public byte countByte;
    public PriceStep[] entriesA;
    public PriceStep[] entriesB;

    /**
     * header is created once here and filled in place by each read.
     */
    public Instrument() {
        this.header = new SessionKey();
        this.flags = 0;
        this.bytesRead = 0;
    }

    public final boolean read(final DataInputStream dataInputStream) {
        boolean ok = true;
        try {
            final FixedFloat fixedFloat = new FixedFloat();
            this.size = dataInputStream.readShort();
            this.header.read(dataInputStream);
            this.type = dataInputStream.readByte();
            this.flags = dataInputStream.readInt();
            // The 17 bytes cover the fixed prefix read just above, and each optional field adds
            // its own width.
            this.bytesRead = 17;
            if ((this.flags & 0x1) == 0x1) {
                this.intA = dataInputStream.readInt();
                this.bytesRead += 4;
            }
            if ((this.flags & 0x2) == 0x2) {
                this.shortA = dataInputStream.readShort();
                this.bytesRead += 2;
            }
            if ((this.flags & 0x4) == 0x4) {
                fixedFloat.decode(dataInputStream.readInt());
                this.floatA = fixedFloat.toFloat();
                this.bytesRead += 4;
            }
            if ((this.flags & 0x8) == 0x8) {
                fixedFloat.decode(dataInputStream.readInt());
                this.floatB = fixedFloat.toFloat();
                this.bytesRead += 4;
            }
            if ((this.flags & 0x10) == 0x10) {
                fixedFloat.decode(dataInputStream.readInt());
                this.floatC = fixedFloat.toFloat();
                this.bytesRead += 4;
            }
            if ((this.flags & 0x20) == 0x20) {
                fixedFloat.decode(dataInputStream.readInt());
                this.floatD = fixedFloat.toFloat();
                this.bytesRead += 4;
            }
            if ((this.flags & 0x40) == 0x40) {
                fixedFloat.decode(dataInputStream.readInt());
                this.floatE = fixedFloat.toFloat();
                this.bytesRead += 4;
            }
            if ((this.flags & 0x80) == 0x80) {
                fixedFloat.decode(dataInputStream.readInt());
                this.floatF = fixedFloat.toFloat();
                this.bytesRead += 4;
            }
            if ((this.flags & 0x100) == 0x100) {
                fixedFloat.decode(dataInputStream.readInt());
                this.floatG = fixedFloat.toFloat();
                this.bytesRead += 4;
            }
            // Bits 0x200 to 0x8000 keep only the FixedFloat mantissa, not the decoded float.
            // floatH, floatI and floatJ store that mantissa as a float.
            if ((this.flags & 0x200) == 0x200) {
                fixedFloat.decode(dataInputStream.readInt());
                this.longA = fixedFloat.getMantissa();
                this.bytesRead += 4;
            }
            if ((this.flags & 0x400) == 0x400) {
                fixedFloat.decode(dataInputStream.readInt());
                this.longB = fixedFloat.getMantissa();
                this.bytesRead += 4;
            }
            if ((this.flags & 0x800) == 0x800) {
                fixedFloat.decode(dataInputStream.readInt());
                this.floatH = fixedFloat.getMantissa();
                this.bytesRead += 4;
            }
            if ((this.flags & 0x1000) == 0x1000) {
                fixedFloat.decode(dataInputStream.readInt());
                this.longC = fixedFloat.getMantissa();
                this.bytesRead += 4;
            }
            if ((this.flags & 0x2000) == 0x2000) {
                fixedFloat.decode(dataInputStream.readInt());
                this.longD = fixedFloat.getMantissa();
                this.bytesRead += 4;
            }
            if ((this.flags & 0x4000) == 0x4000) {
                fixedFloat.decode(dataInputStream.readInt());
                this.floatI = fixedFloat.getMantissa();
                this.bytesRead += 4;
            }
            if ((this.flags & 0x8000) == 0x8000) {
                fixedFloat.decode(dataInputStream.readInt());
                this.floatJ = fixedFloat.getMantissa();
                this.bytesRead += 4;
            }
            if ((this.flags & 0x10000) == 0x10000) {
                fixedFloat.decode(dataInputStream.readInt());
                this.floatK = fixedFloat.toFloat();
                this.bytesRead += 4;
            }
            // The low nibble of countByte gives the number of entriesA and the high nibble the
            // number of entriesB. Each PriceStep is 8 bytes, so 0x23 means 3 and 2 entries, or 40
            // bytes. The mask after the shift drops the sign bits of a negative byte, so 0xF1
            // still gives 15 for entriesB.
            if ((this.flags & 0x20000) == 0x20000) {
                this.countByte = dataInputStream.readByte();
                ++this.bytesRead;
                final int lowCount = this.countByte & 0xF;
                final int highCount = this.countByte >> 4 & 0xF;
                this.entriesA = new PriceStep[lowCount];
                for (int i = 0; i < lowCount; ++i) {
                    (this.entriesA[i] = new PriceStep()).read(dataInputStream);
                    this.bytesRead += 8;
                }
                this.entriesB = new PriceStep[highCount];
                for (int j = 0; j < highCount; ++j) {
                    (this.entriesB[j] = new PriceStep()).read(dataInputStream);
                    this.bytesRead += 8;
                }
            }
            // skip whatever is left of the record
            for (int remaining = this.size - this.bytesRead, k = 0; k < remaining; ++k) {
                dataInputStream.readByte();
            }
        }
        catch (IOException ex) {
            // An IOException returns false, with the fields read before it set and the stream left
            // partway through the record.
            ex.printStackTrace();
            ok = false;
        }
        return ok;
    }
}
