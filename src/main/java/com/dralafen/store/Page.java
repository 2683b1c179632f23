/*
 * Holds one code's cached data for a CodeCache. The quote and basic data are stored through
 * copyFrom into new objects, the trend record is held by reference, and up to 13 K-line bars sit
 * in fixed slots chosen by bar type. barKeys lists the types in the order they were added and is
 * what removeBar indexes into.
 */
package com.dralafen.store;

import com.b.c.model.SlotRecord;
import com.b.c.model.SpriteState;

import java.util.Vector;

public final class Page {

	private SlotRecord quote; // 面板实时信息
	private SpriteState quoteData; // 面板基本信息
	private CacheRecord trend; // 面板走势信息
	private Bar[] bars; // 面板K线缓存表
	/**
	 * Gets one Integer bar type per addBar call with a non-null bar, including types with no slot;
	 * CodeCache uses indexOf on it to find the position for removeBar.
	 */
	Vector barKeys; // 面板K线的向量列表
	final CodeCache owner;

	public Page(CodeCache owner) {
		this.owner = owner;
        trend = null;
		bars = null;
		quoteData = null;
		barKeys = new Vector(5);
		quote = null;
	}

	// K线类型映射到bars数组下标，不认识的类型返回-1
	private static int toBarIndex(int barType) {
		int index = -1;
		switch (barType) {
		case 35073:
			index = 1;
			break;

		case 35075:
			index = 6;
			break;

		case 35076:
			index =2;
			break;

		case 35077:
			index = 4;
			break;

		case 35078:
			index = 5;
			break;

		case 35074:
			index = 3;
			break;

		case 35079:
			index = 9;
			break;

		case 35080:
			index = 10;
			break;

		case 35081:
			index = 11;
			break;
		case 35082:
			index = 0;
			break;

		case 35083:
			index = 7;
			break;
		case 35092:
			index = 8;
			break;

		case 35084:
			index = 12;
			break;
		}
		return index;

	}

	public final void setQuoteData(SpriteState qd) {
		quoteData = null;
		quoteData = new SpriteState();
		quoteData.copyFrom(qd);
		
	}

	public final SpriteState getQuoteData() {
		return quoteData;
	}

	public final void setQuote(SlotRecord q) {
		quote = null;
		quote = new SlotRecord();
		quote.copyFrom(q);
	}

	public final SlotRecord getQuote() {
		return quote;
	}

	public final void setTrend(CacheRecord cacheRec) {
		trend = cacheRec;
	}

	public final CacheRecord getTrend() {
		return trend;
	}

	public final void clearTrend() {
		trend = null;
	}

	public final void clearQuoteData() {
		quoteData = null;
	}

	public final void addBar(Bar bar) {
		if (bar != null) {
			int barType = bar.getHeader().id;
			// The type enters barKeys before the slot check, so an unknown type is listed but its
			// bar is not stored.
			barKeys.addElement(new Integer(barType));
			int index1 = toBarIndex(barType);
			int index = index1;
            if (index >= 0) {
            	int index2 = index;
                if (index2 < 13) {
                    if (bars == null) {
                        bars = new Bar[13];
                    }
                    bars[index] = bar;
                }
            }
        }
    }

	/**
	 * keyIndex is a position in barKeys, not a bar type; negative or out-of-range positions, and
	 * types without a slot, leave everything unchanged.
	 */
	public final void removeBar(int keyIndex) {
		if (bars != null && keyIndex >= 0) {
			int size = barKeys.size();
			if (size <= 0 || keyIndex >= size) {
				return;
			}
			int barType = ((Integer) barKeys.elementAt(keyIndex)).intValue();
			int index = toBarIndex(barType);
			if (index >= 0 && index < 13) {
				barKeys.removeElementAt(keyIndex);
				bars[index] = null;
			}
		}
	}

	public final Bar getBar(int barType) {
		Bar bar = null;
		if (bars != null) {
			for (int i = 0, len = bars.length; i < len; ++i) {
				// The stored id is compared with barType ORed with 0x8900; for example, barType 1
				// gives 35073, the type kept in slot 1.
				if (bars[i] != null && bars[i].getHeader().id == (0x8900 | barType)) {
					bar = bars[i];
					break;
				}
			}

		}

		return bar;

	}

}
