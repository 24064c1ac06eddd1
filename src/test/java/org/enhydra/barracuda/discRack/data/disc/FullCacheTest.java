/*
 * Sets table.Disc.fullCache and inserts three rows before DiscDO is used, so DiscDO's static block
 * reads the whole table into its cache. The tests check that conditions answered from memory give
 * the same titles as the same conditions sent with hitDatabase. They also check that a limit over
 * the full cache reports being exceeded, and that pages of two with a rising skip return each disc
 * once, in the unpaged order.
 */
package org.enhydra.barracuda.discRack.data.disc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class FullCacheTest {

    /**
     * The full cache is filled only in DiscDO's static block, so the property and the rows must be
     * in place before any test of this class touches DiscDO.
     */
    @BeforeClass
    public static void fillTableBeforeDiscDOLoads() throws Exception {
        System.setProperty("table.Disc.fullCache", "true");
        Rows.disc(1, "Blue Train", "Jazz", 10, true);
        Rows.disc(2, "Giant Steps", "Jazz", 10, false);
        Rows.disc(3, "Blue Monday", "Pop", 11, true);
    }

    /**
     * Lets each case set the same conditions on both a cached query and a database query.
     */
    private interface Conditions {
        void set(DiscQuery query) throws Exception;
    }

    @Test
    public void answersFromMemoryWithTheDatabaseRows() throws Exception {
        assertTrue(DiscDO.cache.isFull());
        Conditions[] cases = {
            query -> query.setQueryTitle("blue", "x%"),
            query -> query.setQueryGenre("Jazz"),
            query -> {
                query.setQueryIsLiked(true);
                // "%xxxx" with "artist 3" is expected to select disc 3, whose artist is "Artist
                // 3", in memory as in the database.
                query.setQueryArtist("artist 3", "%xxxx");
            },
            query -> query.setQueryOId(new com.lutris.appserver.server.sql.ObjectId("2"))};
        for (Conditions conditions : cases) {
            DiscQuery cached = new DiscQuery();
            conditions.set(cached);
            DiscQuery database = new DiscQuery();
            database.hitDatabase();
            conditions.set(database);
            // Rows.titles sorts both lists, so only the matched discs are compared, not their
            // order.
            assertEquals(Rows.titles(database.getDOArray()), Rows.titles(cached.getDOArray()));
        }
        // Disc 3 is deleted through JDBC, and the full cache is not refreshed by that, so the Pop
        // query still finds one disc.
        Rows.delete(3);
        DiscQuery afterDelete = new DiscQuery();
        afterDelete.setQueryGenre("Pop");
        assertEquals(1, afterDelete.getDOArray().length);
    }

    @Test
    public void limitOverFullCacheIsExceeded() throws Exception {
        DiscQuery query = new DiscQuery();
        query.setQueryGenre("Jazz");
        query.setDatabaseLimit(1);
        assertEquals(1, query.getDOArray().length);
        // Two discs are Jazz; limit 1 returns one and reports the limit exceeded.
        assertTrue(query.getDatabaseLimitExceeded());
    }

    @Test
    public void successivePagesGiveEachDiscOnce() throws Exception {
        List<String> paged = new ArrayList<>();
        // Skips of 0 and 2 with limit 2 over three discs give pages of two and one.
        for (int skip = 0; skip < 4; skip += 2) {
            DiscQuery page = new DiscQuery();
            page.setReadSkip(skip);
            page.setDatabaseLimit(2);
            for (DiscDO disc : page.getDOArray()) {
                paged.add(disc.getTitle());
            }
        }
        List<String> all = new ArrayList<>();
        for (DiscDO disc : new DiscQuery().getDOArray()) {
            all.add(disc.getTitle());
        }
        // The pages joined together must equal the unpaged read, order included.
        assertEquals(all, paged);
    }
}
