/*
 * Holds the drawing state of one item. applyState fills it from a loader's position record and
 * from one of two further records. applyDelta later overwrites only the fields selected by the
 * delta's flag bits, and copyFrom clones another state. All three methods share the track arrays
 * by reference, and none of them touches the cached drawing objects.
 */
package com.b.c.model;

public final class SpriteState {
    public int layer;
    public int group;
    public SlotRecord transform = new SlotRecord();
    public byte mode;
    public float posX;
    public float posY;
    public float scaleX;
    public float scaleY;
    public float rotation;
    public float alpha;
    public float offsetX;
    public float offsetY;
    public long startTime;
    public long endTime;
    public long duration;
    public long phase;
    public long timeStamp;
    public float speedX;
    public float speedY;
    public float speedZ;
    public byte flagsA;
    public byte flagsB;
    /**
     * In every method, flagsA and flagsB are taken from the same source as these two arrays.
     */
    public PriceStep[] startTrack;
    public PriceStep[] endTrack;
    /** Drawing caches of the trend and detail views; the time-share view clears them. */
    public Object cachedTrend;
    public Object cachedDetail;

    // Applies only the fields whose bits are set in the delta's flags.
    public final void applyDelta(Instrument aUndoTransportObject) {
        // mode is copied on every delta, whatever the flags.
        this.mode = aUndoTransportObject.type;
        int aiflag = aUndoTransportObject.flags;
        // Each bit selects one field; for example, flags 48 (16 + 32) update only posX and posY.
        // Bit 2 is not tested, and layer, startTime and transform never change here.
        if ((aiflag & 1) == 1) {
            this.group = aUndoTransportObject.intA;
        }
        if ((aiflag & 4) == 4) {
            this.alpha = aUndoTransportObject.floatA;
        }
        if ((aiflag & 8) == 8) {
            this.offsetX = aUndoTransportObject.floatB;
        }
        if ((aiflag & 16) == 16) {
            this.posX = aUndoTransportObject.floatC;
        }
        if ((aiflag & 32) == 32) {
            this.posY = aUndoTransportObject.floatD;
        }
        if ((aiflag & 64) == 64) {
            this.scaleX = aUndoTransportObject.floatE;
        }
        if ((aiflag & 128) == 128) {
            this.scaleY = aUndoTransportObject.floatF;
        }
        if ((aiflag & 256) == 256) {
            this.offsetY = aUndoTransportObject.floatG;
        }
        if ((aiflag & 512) == 512) {
            this.endTime = aUndoTransportObject.longA;
        }
        // Bit 2048 is tested before bit 1024, but the tests are independent, so their order has no
        // effect.
        if ((aiflag & 2048) == 2048) {
            this.rotation = aUndoTransportObject.floatH;
        }
        if ((aiflag & 1024) == 1024) {
            this.duration = aUndoTransportObject.longB;
        }
        if ((aiflag & 4096) == 4096) {
            this.phase = aUndoTransportObject.longC;
        }
        if ((aiflag & 8192) == 8192) {
            this.timeStamp = aUndoTransportObject.longD;
        }
        if ((16384 & aiflag) == 16384) {
            this.speedY = aUndoTransportObject.floatI;
        }
        if ((32768 & aiflag) == 32768) {
            this.speedZ = aUndoTransportObject.floatJ;
        }
        if ((65536 & aiflag) == 65536) {
            this.speedX = aUndoTransportObject.floatK;
        }
        // The flag word is no longer needed, so aiflag now holds the count byte. Its low four bits
        // go to flagsA and its high four bits to flagsB, so 0x23 gives 3 and 2.
        if ((aiflag & 131072) == 131072) {
            aiflag = aUndoTransportObject.countByte;
            this.flagsA = (byte) (aiflag & 15);
            this.flagsB = (byte) ((aiflag >> 4) & 15);
            // The arrays are shared, not copied, so later changes to the delta's arrays show up in
            // this state.
            this.startTrack = aUndoTransportObject.entriesA;
            this.endTrack = aUndoTransportObject.entriesB;
        }
    }

    /**
     * Position, scale, layer and group always come from the loader's position record; the rest
     * comes from its settings record for layer 0 and from its terrain record otherwise.
     */
    public final void applyState(RecordLoader aDefaultRecords) {
        this.posX = aDefaultRecords.position.openPrice;
        this.posY = aDefaultRecords.position.highPrice;
        this.scaleX = aDefaultRecords.position.lowPrice;
        this.scaleY = aDefaultRecords.position.closePrice;
        // layer is set here from the position record's direction before the branch below reads it,
        // so that record decides which source fills the remaining fields.
        this.layer = aDefaultRecords.position.direction;
        this.group = aDefaultRecords.position.volume;
        // A null sessions or schedule value leaves the transform's existing values in place.
        if (aDefaultRecords.position.sessions != null) {
            this.transform.key.copyFrom(aDefaultRecords.position.sessions);
        }
        if (aDefaultRecords.position.schedule != null) {
            this.transform.copyFrom(aDefaultRecords.position.schedule);
        }
        // Settings leave offsetX, startTime, phase and timeStamp unchanged; terrain leaves
        // rotation unchanged.
        if (this.layer == 0) {
            this.alpha = aDefaultRecords.settings.min;
            this.offsetY = aDefaultRecords.settings.max;
            // Times shift between names here: endTime takes settings.startTime and duration takes
            // settings.endTime.
            this.endTime = aDefaultRecords.settings.startTime;
            this.duration = aDefaultRecords.settings.endTime;
            this.rotation = aDefaultRecords.settings.startPos;
            this.speedX = aDefaultRecords.settings.endPos;
            this.speedY = aDefaultRecords.settings.startStamp;
            this.speedZ = aDefaultRecords.settings.endStamp;
            this.flagsA = aDefaultRecords.settings.leftCount;
            this.flagsB = aDefaultRecords.settings.rightCount;
            this.startTrack = aDefaultRecords.settings.leftObjects;
            this.endTrack = aDefaultRecords.settings.rightObjects;
            return;
        }
        this.alpha = aDefaultRecords.terrain.groundHeight;
        this.offsetX = aDefaultRecords.terrain.roofHeight;
        this.offsetY = aDefaultRecords.terrain.wallHeight;
        // terrain.endTime goes to phase and terrain.phaseTime to endTime, while terrain.stepTime
        // fills duration.
        this.startTime = aDefaultRecords.terrain.startTime;
        this.phase = aDefaultRecords.terrain.endTime;
        this.timeStamp = aDefaultRecords.terrain.originTime;
        this.duration = aDefaultRecords.terrain.stepTime;
        this.endTime = aDefaultRecords.terrain.phaseTime;
        this.speedX = aDefaultRecords.terrain.scale;
        this.speedY = aDefaultRecords.terrain.spanStart;
        this.speedZ = aDefaultRecords.terrain.spanEnd;
        this.flagsA = aDefaultRecords.terrain.leftCount;
        this.flagsB = aDefaultRecords.terrain.rightCount;
        this.startTrack = aDefaultRecords.terrain.leftObjects;
        this.endTrack = aDefaultRecords.terrain.rightObjects;
    }

    /**
     * A null argument is ignored. The transform and all scalar fields are copied, but the cached
     * drawing objects are not.
     */
    public final void copyFrom(SpriteState aSpriteState) {
        if (aSpriteState != null) {
            this.transform.copyFrom(aSpriteState.transform);
            this.layer = aSpriteState.layer;
            this.group = aSpriteState.group;
            this.mode = aSpriteState.mode;
            this.posX = aSpriteState.posX;
            this.posY = aSpriteState.posY;
            this.scaleX = aSpriteState.scaleX;
            this.scaleY = aSpriteState.scaleY;
            this.rotation = aSpriteState.rotation;
            this.alpha = aSpriteState.alpha;
            this.offsetX = aSpriteState.offsetX;
            this.offsetY = aSpriteState.offsetY;
            this.startTime = aSpriteState.startTime;
            this.endTime = aSpriteState.endTime;
            this.duration = aSpriteState.duration;
            this.phase = aSpriteState.phase;
            this.timeStamp = aSpriteState.timeStamp;
            this.speedX = aSpriteState.speedX;
            this.speedY = aSpriteState.speedY;
            this.speedZ = aSpriteState.speedZ;
            this.flagsA = aSpriteState.flagsA;
            this.flagsB = aSpriteState.flagsB;
            // A track array is taken only when its copied count is nonzero; otherwise this state
            // keeps its own array while that count becomes zero.
            if (this.flagsA != (byte) 0) {
                this.startTrack = aSpriteState.startTrack;
            }
            if (this.flagsB != (byte) 0) {
                this.endTrack = aSpriteState.endTrack;
            }
        }
    }
}
