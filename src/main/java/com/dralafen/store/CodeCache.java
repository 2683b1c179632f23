/*
 * Keeps one market's per-code data. indexByKey maps each code string to a position in pages, and
 * the Page there holds that code's quote, basic data, trend and K-line bars. Every getter and
 * setter goes through findPage: lookups pass false, so a missing code yields null, and writes pass
 * true, so a missing code gets a new Page appended. putBar also keeps recentQuoteKeys, a list of
 * code-plus-bar-type keys capped at QuoteCache.instance.maxCodes.
 */
package com.dralafen.store;

import com.b.c.model.SlotRecord;
import com.b.c.model.SpriteState;

import java.util.Hashtable;
import java.util.Vector;

public final class CodeCache {
	private short marketId; // 市场id
	/**
	 * Maps a trimmed code string to an Integer position in pages; this class only adds entries, so
	 * stored positions stay valid.
	 */
	private Hashtable indexByKey; // 键值表
	public Vector pages; // 感兴趣的面板
	/**
	 * Rewritten by each findPage call: true only when the code was already in indexByKey, which
	 * makes findPage read the existing Page instead of creating one.
	 */
	private boolean indexed; // 成员变量索引标记
	private Vector recentQuoteKeys; // 最近保存K线的键
	private Vector recentBarKeys;

	public CodeCache() {
		marketId = 0;
		indexByKey = null;
		pages = null;
		indexed = false;
		// Both capacities are read from the QuoteCache singleton, so QuoteCache.instance must
		// exist before any CodeCache is built.
		recentQuoteKeys = new Vector(QuoteCache.instance.maxCodes);
		recentBarKeys = new Vector(QuoteCache.instance.maxRecent);
	}
	
	/**
	 * Sorts the state into four cases: -1 no table yet, -2 empty table, -3 code not in the table,
	 * or the code's stored position. The switch then picks the position a new Page would take.
	 * With createIfMissing false, an empty table still has its pages cleared before null is
	 * returned.
	 */
	private Page findPage(String id, boolean createIfMissing) {
		Page page = null; // 默认为找不到
		int pageIndex = -1;
		if (indexByKey == null) {
			pageIndex = -1;
		} else if (indexByKey.isEmpty()) {
			pageIndex = -2;
		} else {
			Object key = indexByKey.get(id.trim());
			if (key == null) {
				//说明没有key
				pageIndex = -3;
			} else {
				pageIndex = ((Integer) key).intValue();
			}

		}
		
		
		switch (pageIndex) {
		case -3:
			// indexByKey中找不到参数id，新面板追加到pages末尾
			indexed = false;
			// Appending leaves earlier positions unchanged, so the other codes' indexByKey entries
			// stay correct; for example, with three pages the new code gets position 3.
			pageIndex = pages.size();
			break;
		case -2:
			// 如果indexByKey为空的话
			if (pages != null) {
				//首先清空Page集合
				pages.removeAllElements();
			} else {
				pages = new Vector();
			}
			indexed = false;
			// 把临时变量pageIndex设置成0
			pageIndex = 0;
			break;

		case -1:
			// indexByKey为null：不创建时直接返回null，
			// 创建时先重置indexByKey和pages，再把pageIndex设置成0
			if (createIfMissing) {
				indexByKey = new Hashtable();
				if (pages != null) {
					pages.removeAllElements();
				} else {
					pages = new Vector();
				}
				indexed = false;
				pageIndex = 0;
			} else {
				return page;
			}
			break;
		default:
			//说明found，此时要标记成员变量索引;
			indexed = true;
			break;
		}
		
		
		// 如果已找到
		if (indexed) {
			page= (Page) pages.elementAt(pageIndex);
		} else if (createIfMissing) { // 未找到时创建新的面板
			page = new Page(this);
			indexByKey.put(id.trim(), new Integer(pageIndex));
			pages.insertElementAt(page, pageIndex);
		}

		return page;
	}
	//根据商品key查找报价信息对象
	public final SpriteState getQuoteData(String id) {
		// 调用findPage方法，从记录表中查询记录。
		// findPage方法中的第二个参数false:
		// 说明：查询记录，如果记录不存在，返回null值。
		SpriteState qd = null;
		Page page = findPage(id, false);
		if (page != null) {
			qd = page.getQuoteData();
		}
		return qd;
	}

	// 从缓存表中查询商品实时信息数据对象
	public final SlotRecord getQuote(String id) {
		// 调用findPage方法，从记录表中查询记录。
		// findPage方法中的第二个参数false:
		// 说明：查询记录，如果记录不存在，返回null值。
		Page page = findPage(id, false);
		SlotRecord q = null;
		if (page != null) {
			q = page.getQuote();
		}
		return q;
	}

	//从缓存表中查询商品走势数据对象
	public final CacheRecord getTrend(String id) {
		// 调用findPage方法，从记录表中查询记录。
		// findPage方法中的第二个参数false:
		// 说明：查询记录，如果记录不存在，返回null值。
		Page page = findPage(id, false);
		CacheRecord trend = null;
		if (page != null) {
			trend = page.getTrend();
		}
		return trend;
	}

	// 从缓存表中查询商品K线信息数据对象.
	public final Bar getBar(String id, int barType) {
		Bar k = null;

		Page page = findPage(id, false);
		if (page != null) {
			k = page.getBar(barType);
		}

		return k;
	}

	/**
	 * 在缓存表中增加商品实时信息
	 */
	public final void putQuote(String id, SlotRecord quote) {
		// 调用findPage方法，从记录表中查询记录。
		// 如果记录已经存在，则返回原有的记录，
		// 如果记录不存在，则创建新的记录，值为空。
		Page page = findPage(id, true);
		if (page == null) {
			System.out.println("设置商品的实时数据时，得到商品失败");
		} else {
			page.setQuote(quote);
		}

	}

	/**
	 * 在缓存表中增加商品基本信息
	 */
	public final void putQuoteData(String id, SpriteState qd) {
		// 调用findPage方法，从记录表中查询记录。
		// 如果记录已经存在，则返回原有的记录，
		// 如果记录不存在，则创建新的记录，值为空。
		Page page = findPage(id, true);
		if (page == null) {
			System.out.println("设置商品的实时数据时，得到商品失败");
		} else {
			page.setQuoteData(qd);
		}
	}

	/**
	 * Only drops the code's trend; the Page, its quote, basic data and bars, and its indexByKey
	 * entry all stay.
	 */
	public final void removePage(String key) {
		Page page = findPage(key, false);
		if (page != null)
			page.clearTrend();
	}

	/**
	 * 设置商品的K线数据，使用K线的指标类型作为索引
	 */
	public final void putBar(String id, Bar k) {
		Page page = findPage(id, true);
		if (page == null) {
			System.out.println("设置商品的K线数据时，得到商品失败");
		} else {
			int i=0;
			int size = recentQuoteKeys.size();
			// The key joins code and bar type with no separator, so code 600000 with type 35073
			// gives 60000035073; it is compared trimmed.
			String key = new StringBuilder(String.valueOf(id)).append(k.getHeader().id).toString().trim();
			boolean issame = false;
			
			for (i=0;i<size;i++){
				String str = (String) recentQuoteKeys.elementAt(i);
				str = str.trim();
				if (str.equals(key))
						{issame = true;break;}
			}
			if (!issame) {
				i = -1;
			}
			// When the key is found, i is its position in recentQuoteKeys; the page's own bar of
			// this type is removed by its position in the page's barKeys.
			if (issame){
				Page existing = findPage(id, false);
				if (existing != null)
					existing.removeBar(existing.barKeys.indexOf(new Integer(k.getHeader().id)));
				recentQuoteKeys.removeElementAt(i);
			}else if (size >= QuoteCache.instance.maxCodes) {
					//超过规定个数时，移除最早的键
					Page existing = findPage(id, false);
					if (existing != null)
						existing.removeBar(i);
					recentQuoteKeys.removeElementAt(0);
				}

			// The key is always appended last, so the list runs from oldest to newest store, and
			// because a removal happens first whenever it is full, its size never passes maxCodes.
			recentQuoteKeys.addElement(key);
			// Page.addBar puts the bar in the slot for its type, replacing any earlier bar of that
			// type.
			page.addBar(k);
		}

	}

	public final void putTrend(String id, CacheRecord cacheRec) {
		Page page = findPage(id, true);
		if (page == null) {
			System.out.println("走势保存，商品不存在");
		} else {
			page.setTrend(cacheRec);
		}
	}

	// 返回CodeCache的市场编号
	public final short getMarketId() {
		return marketId;
	}

	// 设置CodeCache的市场编号
	public final void setMarketId(short id) {
		marketId = id;
	}

}
