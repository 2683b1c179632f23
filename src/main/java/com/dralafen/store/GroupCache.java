/*
 * Keeps a list of SegmentStore entries, each identified by a kind and a direction, and routes
 * frame arrays to and from the entry that matches both. put creates the list, and a matching
 * entry, when either is missing. getFrames and getValue only read, yielding null or 0 when nothing
 * matches.
 */
package com.dralafen.store;

import com.b.c.model.SessionKey;

import java.util.Iterator;
import java.util.Vector;

public final class GroupCache {
	private Vector entries = null;

	//根据分包策略获取数据
	public final SessionKey[] getFrames(int kind, byte direction, int segmentIndex) {
		SegmentStore entry = null;
		SessionKey frames[] = null;
		Iterator iterator;
		if (entries != null) {
			for (iterator = entries.iterator(); iterator.hasNext();) {
				SegmentStore seg = (SegmentStore) iterator.next();
				// The first entry whose priority equals kind and whose flag equals direction is
				// used; put adds an entry only when none matches, so each pair has at most one.
				if (seg.getPriority() != kind || seg.getFlag() != direction) {
					continue;
				}

				entry = seg;
				break;
			}

			if (entry != null) {
				frames = entry.getSegment(segmentIndex);
			}
		}
		return frames;
	}

	public final void put(int kind, byte direction, SessionKey frames[], int start, int end, int segmentIndex) {
		if (entries == null) {
			entries = new Vector();
		}
		Iterator iterator;
		SegmentStore entry = null;
		for (iterator = entries.iterator(); iterator.hasNext();) {
			SegmentStore seg = (SegmentStore) iterator.next();
			if (seg.getPriority() != kind || seg.getFlag() != direction) {
				continue;
			}
			entry = seg;
			break;
		}

		if (entry == null) {
			entry = new SegmentStore(this);
			entry.setPriority(kind);
			entry.setFlag(direction);
			entries.addElement(entry);
		}
		
		entry.append(frames, start, end, segmentIndex);

	}

	public final int getValue(int kind, byte direction) {

		SegmentStore entry = null;

		if (entries != null) {
			Iterator iterator = entries.iterator();
			while (iterator.hasNext()) {
				SegmentStore seg = (SegmentStore) iterator.next();
				if (seg.getPriority() != kind || seg.getFlag() != direction) {
					continue;
				}

				entry = seg;

				break;
			}
		}

		return (entry == null) ? 0 : entry.capacity();

	}
}
