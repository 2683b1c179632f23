/*
 * Checks GroupCache paging. Keys put for a market id and category byte under a page number come
 * back as the same objects from getFrames, and getValue returns put's fifth argument. A page that
 * was never put gives null and a value of 0, and a later put of the same page replaces that page's
 * keys.
 */
package com.dralafen.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.b.c.model.SessionKey;
import org.junit.Test;

/** The quote cache's paging: the keys of each list page, per market and category. */
public class GroupCacheTest {

    /**
     * Builds count new keys with codes running upward from first; for example, keys(3, 3) gives
     * codes 3, 4 and 5. Each code is cast to short, so callers keep the numbers small.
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
        // Reached through a new QuoteCache's groupCache field, whereas the second test builds a
        // GroupCache on its own.
        GroupCache cache = new QuoteCache().groupCache;
        SessionKey[] page0 = keys(0, 3);
        SessionKey[] page1 = keys(3, 3);
        cache.put(7, (byte) 1, page0, 0, 40, 3);
        cache.put(7, (byte) 1, page1, 1, 40, 3);

        SessionKey[] found = cache.getFrames(7, (byte) 1, 1);
        assertEquals(3, found.length);
        assertSame(page1[0], found[0]);
        assertSame(page1[2], found[2]);
        assertEquals(40, cache.getValue(7, (byte) 1));
        // Lookups of page 2, category 2 or market 8 must find nothing, since only pages 0 and 1 of
        // market 7, category 1 were put.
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
        // Page 0 is put a second time with new keys, so getFrames must return these objects and
        // not the first ones.
        cache.put(7, (byte) 1, fresh, 0, 40, 3);

        SessionKey[] found = cache.getFrames(7, (byte) 1, 0);
        assertSame(fresh[0], found[0]);
        assertSame(fresh[2], found[2]);
    }
}
