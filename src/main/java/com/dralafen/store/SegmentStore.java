/*
 * Stores SessionKey arrays in one flat buffer as segments keyed by an int, each tracked in the
 * parallel keys, starts and ends vectors. append writes a segment at the fill mark used, after
 * first cutting back to the key's page offset. getSegment copies a segment out. Priority and flag
 * are plain values kept for callers.
 */
package com.dralafen.store;

import com.b.c.model.SessionKey;

import java.util.Vector;

public final class SegmentStore {
	private SessionKey[] data;
	private int used;
	private Vector keys;
	private Vector starts;
	private Vector ends;
	private int priority;
	private byte flag;
    final GroupCache owner;

	public SegmentStore(GroupCache g) {
		owner = g;
		priority = 0;
		flag = 0;
		used = 0;
		data = null;
		keys = null;
		starts = null;
		ends = null;
	}

	public final byte getFlag() {
		return flag;
	}

	public final void setFlag(byte f) {
		flag = f;
	}

	public final void setPriority(int p) {
		priority = p;
	}

	public final void append(SessionKey[] s, int g, int capacity,
			int itemsperpage) {
		// Only the first call's capacity sizes the buffer.
		if (data == null) {
			data = new SessionKey[capacity];
			keys = new Vector();
			starts = new Vector();
			ends = new Vector();
		}
		int len = s.length;
		// Rewriting an earlier page cuts the fill back to g*itemsperpage and drops every segment
		// reaching past it. With 10 per page and segments 0 at [0,10) and 1 at [10,20), appending
		// key 1 cuts to 10, drops segment 1 and keeps segment 0.
		if ((g * itemsperpage) <= used) {
			used = g * itemsperpage;
			for (int i = keys.size() - 1; i >= 0; i--) {
				if (((Integer) starts.elementAt(i)).intValue() >= used
						|| ((Integer) ends.elementAt(i)).intValue() > used) {
					keys.removeElementAt(i);
					starts.removeElementAt(i);
					ends.removeElementAt(i);
				}
			}
		}
		// A segment that would overflow capacity is not stored, though any cut above still
		// applies.
		if ((used + len) <= capacity) {
			starts.addElement(new Integer(used));
			System.arraycopy(s, 0, data, used, len);
			keys.addElement(new Integer(g));
			used += len;
			ends.addElement(new Integer(used));
		}
	}

	/**
	 * Needs an earlier append, since data is allocated there.
	 */
	public final int capacity() {
		return data.length;
	}

	/**
	 * Uses the first matching key and returns a copy, or null when the key is absent or nothing
	 * has been appended.
	 */
	public final SessionKey[] getSegment(int g) {
		if (keys != null) {
			int i, size = keys.size();
			int pos = -1;
			for (i = 0; i < size; i++) {
				if (((Integer) keys.elementAt(i)).intValue() == g) {
					pos = i;
					break;
				}
			}
			if (pos < 0)
				return null;
			int begin = ((Integer) starts.elementAt(pos)).intValue();
			int end = ((Integer) ends.elementAt(pos)).intValue();
			SessionKey[] sss = new SessionKey[end - begin];
			for (i = 0, pos = begin; pos < end; pos++, i++)
				sss[i] = data[pos];
			return sss;
		}
		return null;
	}

	public final int getPriority() {
		return priority;
	}
}
