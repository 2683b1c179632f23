/*
 * Single-entry holder for one SessionKey array, the four values it was stored under, and the time
 * of storing; QuoteCache keeps one instance and calls matches before handing it out.
 */
package com.dralafen.store;

import com.b.c.model.SessionKey;

public final class FrameCache {
	private int kind;
	private int period;
	private SessionKey frames[];
	private int count;
	private int subtype;
	private int flags;
	private long timestamp;

	public FrameCache() {
		kind = 0;
		period = 0;
		frames = null;
		count = 0;
		subtype = 0;
		flags = 0;
        timestamp = 0L;
    }

	
	public final void store(int kind, SessionKey frames[], int total,
							int count, int subtype, int direction) {
		if (this.frames != null) {
	        this.frames = null;
	    }
		// A fresh array of the same length receives the given elements, so later writes into the
		// caller's array do not reach this cache.
		this.frames = new SessionKey[frames.length];
	    System.arraycopy(frames, 0, this.frames, 0, this.frames.length);
	    this.kind = kind;
	    period = total;
	    this.count = count;
	    this.subtype = subtype;
	    flags = direction;
	    timestamp = System.currentTimeMillis();
	}
	
	/**
	 * Compares its arguments in order with the stored kind, period, subtype and flags; the stored
	 * count is not checked.
	 */
	public final boolean matches(int count, int total, int subtype,
								 int direction) {
		return this.kind == count && period == total
		&& this.subtype == subtype && flags == direction;
	}
	
	
	public final SessionKey[] getFrames() {
		return frames;
	}

	public final int getCount() {
		return count;
	}

	public final long getTimestamp() {
		return timestamp;
	}
}
