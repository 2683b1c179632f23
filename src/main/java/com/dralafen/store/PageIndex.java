/*
 * Keeps a list of label entries for one page with two positions, plus a separate set of integer
 * ids. toRecord and restore convert between this state and a LabelGroup. add and contains look up
 * ids through indexOf, which reports a hit in the shared found field.
 */
package com.dralafen.store;

import com.b.c.model.LabelEntry;
import com.b.c.model.LabelGroup;

import java.util.Vector;

final class PageIndex {
	private Vector items;
	private Vector ids;
	/**
	 * Every indexOf call sets this, and add and contains read it right after calling, so those
	 * calls must not interleave across threads.
	 */
	private boolean found;
	private int startPos;
	private int endPos;

	public PageIndex() {
		items = new Vector();
		ids = new Vector();
		found = false;
	}

	/**
	 * Linear search that returns -1 for a null vector and 0 both for an empty vector and for a
	 * miss, so only found tells a hit at position 0 apart from a miss.
	 */
	private int indexOf(int index, Vector paramVector) {
		found = false;
		if (paramVector == null)
			return -1;
		int size = paramVector.size();
		if (size == 0)
			return 0;
		for (int i = 0; i < size; i++) {
			if (((Integer) paramVector.elementAt(i)).intValue() == index) {
				found = true;
				return i;
			}
		}
		return 0;
	}

	/**
	 * Copies at most itemsPerPage entries from the front, so 5 items with itemsPerPage 3 give 3
	 * entries. Returns null when there are no items.
	 */
	public final LabelGroup toRecord(int itemsPerPage) {
		int size = items.size();
		if (size > 0) {
			LabelGroup localTextPage = new LabelGroup();
			localTextPage.height = 0;
			localTextPage.width = startPos;
			localTextPage.depth = endPos;
			LabelEntry[] talbels = new LabelEntry[itemsPerPage];
			int count = 0;
			for (int i = 0; (i < itemsPerPage) && (i + 0 < size); i++) {
				talbels[i] = (LabelEntry) items.elementAt(i + 0);
				count++;
			}
			localTextPage.entries = new LabelEntry[count];
			System.arraycopy(talbels, 0, localTextPage.entries, 0, count);
			return localTextPage;
		}
		return null;
	}

	public final void clear() {
		items.removeAllElements();
		ids.removeAllElements();
	}

	/**
	 * Replaces the items and both positions but leaves the ids untouched.
	 */
	public final void restore(LabelGroup paramTextPage) {
		int size = paramTextPage.entries.length;
		if (items != null)
			items.removeAllElements();
		for (int i = 0; i < size; i++)
			items.addElement(paramTextPage.entries[i]);
		startPos = paramTextPage.width;
		endPos = paramTextPage.depth;
	}

	public final void add(int index) {
		int pos = indexOf(index, ids);
		// A miss leaves pos at 0, so new ids go to the front and duplicates are skipped.
		if (!found)
			ids.insertElementAt(new Integer(index), pos);
	}

	public final boolean contains(int index) {
		indexOf(index, ids);
		return found;
	}
}
