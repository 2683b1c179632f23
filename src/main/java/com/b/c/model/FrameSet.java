/*
 * Reads count consecutive entries from a stream into four parallel arrays. Each entry is a slot
 * record, a fixed-point ratio decoded through FixedFloat, and a start and an end price step. The
 * constructor fills every slot, so read fills existing objects in place.
 */
package com.b.c.model;

import com.util.FormatUtils;
import java.io.DataInputStream;
import java.io.IOException;

public final class FrameSet {
    private int count = 1;
    public SlotRecord[] tracks;
    public float[] ratios;
    public PriceStep[] startFrames;
    public PriceStep[] endFrames;

    public FrameSet(int an_Int) {
        this.count = an_Int;
        this.tracks = new SlotRecord[this.count];
        this.ratios = new float[this.count];
        this.startFrames = new PriceStep[this.count];
        this.endFrames = new PriceStep[this.count];
        for (int i = 0; i < count; i++) {
            this.tracks[i] = new SlotRecord();
            this.startFrames[i] = new PriceStep();
            this.endFrames[i] = new PriceStep();
        }
    }

    public final boolean read(DataInputStream in) {
        // One decoder serves all entries, and decode is called afresh for each ratio.
        FixedFloat fixedFloat = new FixedFloat();
        boolean result;
        for (int i = 0; i < count; i++) {
            this.tracks[i].read(in);
            byte type = this.tracks[i].kind;
            // Prints each slot's data as a string before its ratio is read.
            System.out.println("namename---" + FormatUtils.bytesToSwappedString(this.tracks[i].data));
            try {
                fixedFloat.decode((long) in.readInt());
                this.ratios[i] = fixedFloat.toFloat();
            } catch (IOException e) {
                // An I/O failure on a ratio stops reading, leaving later entries at their
                // defaults, and returns false.
                result = false;
                System.out.println("----IOException--------" + i);
                return result;
            }
            // Each entry is read in slot, ratio, start, end order, which must match the layout of
            // the incoming stream.
            this.startFrames[i].read(in);
            this.endFrames[i].read(in);
        }
        result = true;
        return result;
    }
}
