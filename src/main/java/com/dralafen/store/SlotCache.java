/*
 * Keeps code lists grouped by type in nine PageIndex slots: types 51 to 58 own slots 0 to 7, and
 * every other type shares slot 8. put fills a slot, creating it when empty, while getItem, addItem
 * and containsItem only use slots that already exist.
 */
package com.dralafen.store;

import com.b.c.model.LabelGroup;

/**
 * 按类型分组保存代码列表的表
 */
public final class SlotCache {
	public static SlotCache instance = new SlotCache();
    /**
     * Set to the entry count of the last group passed to put and reset to 0 by clear; shared by
     * all instances because it is static.
     */
    public static int count = 0;

	private PageIndex[] slots;                           //按照每种类型存放的表

	public SlotCache() {
		slots = new PageIndex[0x09];
	}

	/**
	 * For example, 53 gives slot 2 and 60 gives -1, which every caller sends to slot 8.
	 */
	private static int toSlotIndex(int code) {
		int index = -1;

		switch (code) {
		case 51:
			index = 0;
			break;
		case 52:
			index = 1;
			break;
		case 53:
			index = 2;
			break;
		case 54:
			index = 3;
			break;
		case 55:
			index = 4;
			break;
		case 56:
			index = 5;
			break;
		case 57:
			index = 6;
			break;
		case 58:
			index = 7;
			break;
		}

		return index;
	}

	// 保存新的代码列表到分组中去。
	public final void put(LabelGroup group) {
		// The group's width field is what selects the slot.
		count = group.entries.length;
		int i = toSlotIndex(group.width);
		if (i < 0) {

			if (slots[0x08] == null)
				slots[0x08] = new PageIndex();
			slots[0x08].restore(group);
		} else if (i < slots.length) {
			if (slots[i] == null)
				slots[i] = new PageIndex();
			slots[i].restore(group);
		}
	}

	// 根据key，从此分组中获取指定代码项
	public final LabelGroup getItem(int code, int key) {
		LabelGroup item = null;

		int i = toSlotIndex(code);
		if (i < 0) {
			item = (slots[0x08] == null) ? null : slots[0x08].toRecord(key);
		} else if (i < slots.length) {
			item = (slots[i] == null) ? null : slots[i].toRecord(key);
		}

		return item;
	}

	/**
	 * Adds the key to the slot's PageIndex.
	 */
	public final void addItem(int code, int key) {
		// Does nothing when put has not yet filled the slot.
		int i = toSlotIndex(code);
		if (i < 0) {
			if (slots[0x08] != null)
				slots[0x08].add(key);
		} else if (i >= 0 && i < slots.length) {
			if (slots[i] != null)
				slots[i].add(key);
		}
	}

	public final boolean containsItem(int code, int key) {

		int i = toSlotIndex(code);
		if (i < 0) {

			return slots[0x08] == null ? false : slots[0x08].contains(key);
		} else if (i < slots.length) {
			return slots[i] == null ? false : slots[i].contains(key);
		}
		return false;
	}

	// 清除所用数据
	public final void clear() {
		// Each slot is cleared and then dropped, so the next put for that type starts a new
		// PageIndex.
		count = 0;
		for (int i = 0, len = slots.length; i < len; ++i) {
			if (slots[i] == null)
				continue;
			slots[i].clear();
			slots[i] = null;
		}
	}

	// 清除其他类型（下标8）分组的数据
	public final void clearOverflow() {

		if (slots[0x08] != null) {
			slots[0x08].clear();		
			slots[0x08] = null;
		}
	}


}
