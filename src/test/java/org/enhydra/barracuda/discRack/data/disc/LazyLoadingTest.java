/*
 * Checks that a DiscDO can come back from a query with its struct still empty and load its columns
 * on the first getter. It covers this once with table.Disc.lazyLoading set, and once when the DO
 * cache is filled past table.Disc.cachePercentage. Each property is set in a try and cleared in
 * finally so other tests see the defaults.
 */
package org.enhydra.barracuda.discRack.data.disc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LazyLoadingTest {

    static {
        // Sizes the DO cache to two structs, so the two "Fill" discs alone take all of it.
        System.setProperty("table.Disc.cacheSize", "2");
    }

    private static DiscDO onlyDisc(String genre) throws Exception {
        DiscQuery query = new DiscQuery();
        query.setQueryGenre(genre);
        DiscDO[] found = query.getDOArray();
        assertEquals(1, found.length);
        return found[0];
    }

    @Test
    public void lazyDiscLoadsItsColumnsWhenFirstRead() throws Exception {
        Rows.disc(1, "Blue Train", "Lazy", 10, true);
        System.setProperty("table.Disc.lazyLoading", "true");
        try {
            DiscDO disc = onlyDisc("Lazy");
            // An empty struct holds the oid only; getTitle goes through loadData, which reads the
            // columns from the cache or the database, and the owner 10 comes from those columns.
            assertTrue(disc.originalData_get().isEmpty);
            assertEquals("Blue Train", disc.getTitle());
            assertEquals("10", disc.getOwner().get_OId().toString());
        } finally {
            System.clearProperty("table.Disc.lazyLoading");
        }
    }

    @Test
    public void cachePastItsPercentageSelectsOIdsOnly() throws Exception {
        Rows.disc(2, "Giant Steps", "Fill", 10, false);
        Rows.disc(3, "Blue Monday", "Fill", 10, false);
        Rows.disc(4, "Thriller", "Past the mark", 10, false);
        System.setProperty("table.Disc.cachePercentage", "0.5");
        try {
            DiscQuery fill = new DiscQuery();
            fill.setQueryGenre("Fill");
            assertEquals(2, Rows.titles(fill.getDOArray()).size());
            // Two discs in a cache of size 2 make it 100 percent used, past the cachePercentage of
            // 0.5, so the next query is expected to return a disc whose struct is still empty.
            assertEquals(100.0, DiscDO.statistics.getCacheStatistics(0).getUsedPercents(), 0);
            DiscDO disc = onlyDisc("Past the mark");
            assertTrue(disc.originalData_get().isEmpty);
            assertEquals("Thriller", disc.getTitle());
        } finally {
            System.clearProperty("table.Disc.cachePercentage");
        }
    }
}
