/*
 * Top-level cache reached through the static instance. It finds or creates a CodeCache per market
 * id, turns each SessionKey payload into the code string, and passes quotes, basic data, bars and
 * trends to that CodeCache. Trends are capped across all markets by recentKeys, a queue of
 * market|code keys; bars are capped inside each CodeCache. Frame arrays go to a single FrameCache,
 * so each storeFrames call replaces the previous one.
 */
package com.dralafen.store;

import com.b.c.model.SessionKey;
import com.b.c.model.SlotRecord;
import com.b.c.model.SpriteState;

import java.util.Vector;

public final class QuoteCache {
	public static QuoteCache instance = new QuoteCache();
	/**
	 * CodeCache uses this as the cap on its recent bar keys, separately for each market.
	 */
	public final int maxCodes;// 值为5
	public final int maxRecent;// 保存走势的代码个数上限
	public final int maxBars;// 值为3

	public Vector codeCaches;// 各市场的缓存集合
	public GroupCache groupCache;//打包缓存，对打包数据进行缓存。
	private FrameCache frameCache;

	public Vector recentKeys;// 最近保存走势的“市场|代码”键

	public QuoteCache() {
		maxCodes = 5;
		maxRecent = 5;
		maxBars = 3;
		codeCaches = new Vector();
		groupCache = new GroupCache();
		frameCache = new FrameCache();
		recentKeys = new Vector(maxRecent);
	}

	/**
	 * Splits at the only bar and returns null when there is no bar or more than one. For example,
	 * 12|600000 gives 12 and 600000, and |600000 gives an empty market part.
	 */
	public static String[] splitKey(String key) {
		if (key == null)
			return null;
		char[] str = key.toCharArray(); //取得key的字符数组
		int len = str.length;
		int count = 0;
		int pos = -1;
		for (int i = 0; i < len; ++i) {
			if (str[i] == '|') {
				++count;
				pos = i;
			}
		}
		if (pos < 0 || count != 1) {
			return null;
		} else { //根据‘|'位置分开市场和代码
			String[] dst = new String[2];
			dst[0] = key.substring(0, pos);
			dst[1] = key.substring(pos + 1, len);

			return dst;
		}
	}

	public final void clearCode(SessionKey key) {
		if (key == null) {
			return;
		}
		CodeCache codeCache = getCodeCache(key.code, false);
		if (codeCache != null) {
			// removePage clears only the trend, so the code's quote and bars stay cached.
			codeCache.removePage(new String(key.payload));
		}
	}

	public final void storeFrames(int dataGroupId, SessionKey frames[], int capacity,
			int calculatedCount, int kLineType, int direction) {
		frameCache.store(dataGroupId, frames, capacity, calculatedCount, kLineType, direction);
	}

	/**
	 * Returns the one FrameCache only when its stored values match all four arguments; otherwise
	 * returns null.
	 */
	public final FrameCache findFrame(int calculatedCount, int seconds, int kLineType, int direction) {
		if (frameCache.matches(calculatedCount, seconds, kLineType, direction)) {
			return frameCache;
		}
		return null;
	}

	// 设置，查询主要用于输出面板信息
	public final void putQuoteData(SlotRecord quote, SpriteState qd) {
		// Both incoming objects go through copyFrom into new ones; q1 also supplies the market
		// code and payload used as the lookup key.
		SlotRecord q1 = new SlotRecord();
		SpriteState qd1 = new SpriteState();
		q1.copyFrom(quote);
		qd1.copyFrom(qd);
		CodeCache codeCache = getCodeCache(q1.key.code, true);
		if (codeCache != null) {
			String payload = new String(q1.key.payload);
			codeCache.putQuoteData(payload, qd1);
			codeCache.putQuote(payload, q1);
		}
	}

	public final SpriteState getQuoteData(SessionKey key) {
		SpriteState qd = null;
		if (key != null) {
			CodeCache codeCache = getCodeCache(key.code, false);
			if (codeCache != null) {
				qd = codeCache.getQuoteData(new String(key.payload));
			}
		}
		return qd;
	}

	/**
	 * Linear search by market id. With createOnDemand, a missing list or market is created and
	 * appended; otherwise null is returned.
	 */
	public final CodeCache getCodeCache(short marketCode, boolean createOnDemand) {
		if (codeCaches == null) {
			if (createOnDemand) {
				codeCaches = new Vector();
			} else {
				return null;
			}
		}
		CodeCache codeCache = null;
		int size = codeCaches.size();
		for (int i = 0; i < size; i++) {
			CodeCache item = (CodeCache) codeCaches.elementAt(i);
			if (item.getMarketId() == marketCode) {
				codeCache = item;
				break;
			}
		}

		if (codeCache == null && createOnDemand) {
			codeCache = new CodeCache();
			codeCache.setMarketId(marketCode);
			codeCaches.addElement(codeCache);
		}
		return codeCache;
	}

	public final SlotRecord getQuote(SessionKey key) {
		SlotRecord q = null;
		if (key != null) {
			CodeCache codeCache = getCodeCache(key.code, false);
			if (codeCache != null) {
				q = codeCache.getQuote(new String(key.payload));
			}
		}
		return q;
	}

	
	public final void putBar(SlotRecord quote, Bar bar) {
		CodeCache codeCache = getCodeCache(quote.key.code, true);
		if (codeCache != null)
			codeCache.putBar(new String(quote.key.payload), bar);
		else
			System.out.println("得到市场数据出错");
	}

	public final Bar getBar(SessionKey key, int barType) {
		CodeCache codeCache = getCodeCache(key.code, false);
		return (codeCache == null) ? null : codeCache.getBar(new String(key.payload), barType);
	}

	// 设置，查询走势数据
	public final void putTrend(SlotRecord quote, CacheRecord cacheRecord) {
		SlotRecord q1 = new SlotRecord();
		q1.copyFrom(quote);
		CodeCache codeCache = getCodeCache(q1.key.code, true);
		if (codeCache == null) {
			System.out.println("得到市场数据出错");
			return;
		} else {
			// 已在队列中的键移到队尾；队列满时清除最早键的走势数据
			String payload = new String(q1.key.payload);
			// The key is the market id in decimal, a bar, then the code, the shape splitKey takes
			// apart.
			String key = new StringBuilder(String.valueOf(codeCache.getMarketId()))
							.append("|")
							.append(payload).toString();

			int size = recentKeys.size();
			int currentIndex = -1;
			for(int i = 0;i<size;i++){
				if (recentKeys.elementAt(i).equals(key)){
					currentIndex = i;
					break;
				}
				
			}

			if (currentIndex != -1){//当前查询的代码已经在集合中
				recentKeys.removeElementAt(currentIndex);
			}
			else if (size >= maxRecent) { //达到最大个数，清除第一个代码的走势数据
				// For example, with five keys queued and a sixth code arriving, the first key's
				// trend is cleared and the queue ends again at five, with the new key last.
				String key1[] = splitKey((String) recentKeys.elementAt(0));
				if (key1 != null) {
					// The market part was written from a short, so parsing it and casting back
					// gives the same id.
					CodeCache codeCache1 = getCodeCache((short) Integer.parseInt(key1[0]), false);
					codeCache1.removePage(key1[1]);
				}
				recentKeys.removeElementAt(0);
			}
			recentKeys.addElement(key);
			// The trend record itself is stored, not a copy; the quote was copied only to read its
			// key.
			codeCache.putTrend(payload, cacheRecord);
		}
	}

	public final CacheRecord getTrend(SessionKey key) {
		CacheRecord cacheRecord = null;

		if (key != null) {
			CodeCache codeCache = getCodeCache(key.code, false);
			if (codeCache != null)
				cacheRecord = codeCache.getTrend(new String(key.payload));
		}

		return cacheRecord;
	}
}
