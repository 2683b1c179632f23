/*
 * Checks that GroupCache keeps each page of session keys apart by market and category, and that
 * QuoteCache keeps one bar per contract and K-line type. The group tests store pages with put and
 * read them back with getFrames and getValue. The bar test stores with putBar and reads with
 * getBar, keyed by the record's key.
 */
package com.dralafen.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.b.c.model.IndicatorState;
import com.b.c.model.SessionKey;
import com.b.c.model.SlotRecord;
import org.junit.Test;

/** The quote cache's paging: the keys of each list page, per market and category. */
public class GroupCacheTest {

    /**
     * Builds count keys whose codes run upward from first, e.g. keys(3, 3) gives codes 3, 4 and 5.
     */
    private static SessionKey[] keys(int first, int count) {
        SessionKey[] keys = new SessionKey[count];
        for (int i = 0; i < count; i++) {
            keys[i] = new SessionKey();
            keys[i].code = (short) (first + i);
        }
        return keys;
    }

    @Test
    public void pagesAreKeptPerMarketAndCategory() {
        GroupCache cache = new QuoteCache().groupCache;
        SessionKey[] page0 = keys(0, 3);
        SessionKey[] page1 = keys(3, 3);
        // The fifth argument, 40, is the value getValue later reports for market 7, category 1.
        cache.put(7, (byte) 1, page0, 0, 40, 3);
        cache.put(7, (byte) 1, page1, 1, 40, 3);

        SessionKey[] found = cache.getFrames(7, (byte) 1, 1);
        assertEquals(3, found.length);
        assertSame(page1[0], found[0]);
        assertSame(page1[2], found[2]);
        assertEquals(40, cache.getValue(7, (byte) 1));
        // A page never stored, or another category of the same market, gives null; a market never
        // stored gives a value of 0.
        assertNull(cache.getFrames(7, (byte) 1, 2));
        assertNull(cache.getFrames(7, (byte) 2, 0));
        assertEquals(0, cache.getValue(8, (byte) 1));
    }

    @Test
    public void reloadedPageReplacesItsKeys() {
        GroupCache cache = new GroupCache();
        cache.put(7, (byte) 1, keys(0, 3), 0, 40, 3);
        cache.put(7, (byte) 1, keys(3, 3), 1, 40, 3);
        SessionKey[] fresh = keys(100, 3);
        // Storing page 0 again replaces its keys, and assertSame shows that the new array's own
        // elements come back.
        cache.put(7, (byte) 1, fresh, 0, 40, 3);

        SessionKey[] found = cache.getFrames(7, (byte) 1, 0);
        assertSame(fresh[0], found[0]);
        assertSame(fresh[2], found[2]);
    }

    private static SlotRecord quote(String code) {
        SlotRecord quote = new SlotRecord();
        quote.key.code = 7;
        // Both records share market code 7 and differ only in their space-padded contract code
        // bytes, so the cache must tell the bars apart by payload.
        quote.key.payload = code.getBytes();
        return quote;
    }

    private static Bar bar(int klineType) {
        IndicatorState state = new IndicatorState();
        state.klineType = klineType;
        Bar bar = new Bar();
        bar.set(state, 1, 0, 0, 1, 0);
        return bar;
    }

    @Test
    public void aBarSavedAgainLeavesTheOtherPeriodsOfItsContract() {
        QuoteCache cache = new QuoteCache();
        SlotRecord rb = quote("rb2705  "), cu = quote("cu2702  ");
        cache.putBar(rb, bar(0x8901));
        cache.putBar(cu, bar(0x8901));
        Bar week = bar(0x8902);
        cache.putBar(cu, week);
        Bar day = bar(0x8901);
        // The second 0x8901 bar for cu replaces the first, while cu's 0x8902 bar is kept.
        cache.putBar(cu, day);

        assertSame(day, cache.getBar(cu.key, 0x8901));
        assertSame(week, cache.getBar(cu.key, 0x8902));
    }
}
