/*
 * Runs DiscQuery against in-memory databases filled by Rows. The tests cover matching on each
 * column, every operator, OR and parentheses, case sensitivity, user wildcard matches, paging with
 * skip and limit, counts, lookup by oid or handle, transactions, the fallback for an unknown
 * logical database, and the query cache. Rows stay in the shared "discRack" database between
 * tests. Each test therefore uses its own owner, oid, title or genre values, so that rows from
 * other tests do not enter its results.
 */
package org.enhydra.barracuda.discRack.data.disc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.appserver.server.sql.ObjectId;
import com.lutris.appserver.server.sql.ObjectIdException;
import com.lutris.dods.builder.generator.query.DataObjectException;
import com.lutris.dods.builder.generator.query.NonUniqueQueryException;
import com.lutris.dods.builder.generator.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.enhydra.barracuda.discRack.data.person.PersonDO;
import org.enhydra.dods.DODS;
import org.junit.Test;

public class DiscQueryTest {

    /**
     * Restricts the query to one owner; the owner PersonDO carries no transaction, so it fits a
     * query of any transaction.
     */
    private static DiscQuery ownedBy(long owner) throws Exception {
        DiscQuery query = new DiscQuery();
        query.setQueryOwner(PersonDO.createExisting(new ObjectId(String.valueOf(owner)), null));
        return query;
    }

    /**
     * Keeps the order getDOArray returns, unlike Rows.titles, which sorts; use it where the test
     * checks ordering.
     */
    private static List<String> inOrder(DiscQuery query) throws Exception {
        List<String> titles = new ArrayList<>();
        for (DiscDO disc : query.getDOArray()) {
            titles.add(disc.getTitle());
        }
        return titles;
    }

    @Test
    public void findsDiscsByEachColumnAndOrdersThem() throws Exception {
        // Disc 104 passes every condition but the owner (199). Disc 102 fails the title and disc
        // 103 fails the genre. The conditions set one after another are combined with AND, so only
        // 101 remains; its artist "Artist 101" comes from Rows.
        Rows.disc(101, "Blue Train", "Jazz", 100, true);
        Rows.disc(102, "Giant Steps", "Jazz", 100, false);
        Rows.disc(103, "Blue Monday", "Pop", 100, true);
        Rows.disc(104, "Blue Train", "Jazz", 199, true);

        DiscQuery query = ownedBy(100);
        query.setQueryTitle("blue", "x%");
        query.setQueryArtist("Artist 101");
        query.setQueryGenre("Jazz");
        query.setQueryIsLiked(true);
        DiscDO[] found = query.getDOArray();
        assertEquals(1, found.length);
        assertEquals("Blue Train", found[0].getTitle());
        // The owner is rebuilt from the stored owner column as a PersonDO with oid 100.
        assertEquals("100", found[0].getOwner().get_OId().toString());

        DiscQuery ordered = ownedBy(100);
        // Passing false sorts the titles descending: Giant Steps, Blue Train, Blue Monday.
        ordered.addOrderByTitle(false);
        assertEquals(Arrays.asList("Giant Steps", "Blue Train", "Blue Monday"), inOrder(ordered));
    }

    @Test
    public void orAndParensGroupConditions() throws Exception {
        Rows.disc(111, "Kind of Blue", "Jazz", 110, true);
        Rows.disc(112, "Abbey Road", "Rock", 110, false);
        Rows.disc(113, "Thriller", "Pop", 110, true);
        Rows.disc(114, "Help", "Rock", 119, true);

        // The query reads as owner 110 AND (genre Rock OR (liked AND genre Pop)). Conditions after
        // or() join each other with AND inside the group. This keeps 112 (Rock) and 113 (liked
        // Pop) but not 111 (liked Jazz); 114 belongs to another owner.
        DiscQuery query = ownedBy(110);
        query.openParen();
        query.setQueryGenre("Rock");
        query.or();
        query.setQueryIsLiked(true);
        query.setQueryGenre("Pop");
        query.closeParen();
        assertEquals(Arrays.asList("Abbey Road", "Thriller"), Rows.titles(query.getDOArray()));
    }

    @Test
    public void eachOperatorSelectsWhatCompareMatches() throws Exception {
        // The titles contain "%" and "_", so the database results must agree with the in-memory
        // compare even for values that look like SQL wildcards.
        List<String> titles = Arrays.asList("Night Train", "night owl", "Midnight", "50% Off", "A_B");
        for (int i = 0; i < titles.size(); i++) {
            Rows.disc(121 + i, titles.get(i), "Any", 120, false);
        }
        // For each operator and value, the expected titles come from QueryBuilder.compare in
        // memory and must equal what the database returns; both lists are sorted before the
        // comparison.
        for (String operator : new String[] {"=", "%X%", "%x%", "X%", "x%", "%X", "%x", "%xxxx"}) {
            for (String value : new String[] {"night", "Night Train", "NIGHT OWL", "%", "_"}) {
                List<String> matching = new ArrayList<>();
                for (String title : titles) {
                    if (QueryBuilder.compare(title, value, operator)) {
                        matching.add(title);
                    }
                }
                DiscQuery query = ownedBy(120);
                query.setQueryTitle(value, operator);
                assertEquals(operator + " " + value, Rows.titles(query.getDOArray()), sorted(matching));
            }
        }
        assertTrue(QueryBuilder.compare("A_B", "_", "%X%"));
        // The upper-case "X%" keeps case, so "NIGHT" is not a prefix of "night owl".
        assertFalse(QueryBuilder.compare("night owl", "NIGHT", "X%"));
        // Under "=", null is not equal to null.
        assertFalse(QueryBuilder.compare(null, null, "="));
    }

    private static List<String> sorted(List<String> titles) {
        // Sorts the list in place by natural order and returns the same list.
        titles.sort(null);
        return titles;
    }

    @Test
    public void caseSensitiveTableKeepsCaseForEveryOperator() throws Exception {
        Rows.disc(131, "Night Train", "Any", 130, false);
        // With table.Disc.caseSensitive set to true, even the lower-case "x%" keeps case and
        // "night" misses "Night Train". Once the property is cleared in the finally block, the
        // same query finds the disc.
        System.setProperty("table.Disc.caseSensitive", "true");
        try {
            DiscQuery query = ownedBy(130);
            query.setQueryTitle("night", "x%");
            assertEquals(0, query.getDOArray().length);
        } finally {
            System.clearProperty("table.Disc.caseSensitive");
        }
        DiscQuery query = ownedBy(130);
        query.setQueryTitle("night", "x%");
        assertEquals(1, query.getDOArray().length);
    }

    @Test
    public void userMatchConvertsWildcardsAndEscapes() throws Exception {
        Rows.disc(141, "Blue Train", "Any", 140, false);
        Rows.disc(142, "Blue Monday", "Any", 140, false);
        Rows.disc(143, "A*B", "Any", 140, false);
        Rows.disc(144, "A_B", "Any", 140, false);

        DiscQuery query = ownedBy(140);
        // "*" matches any run of characters, so "Blue*" finds both Blue discs.
        query.setUserMatchTitle("Blue*");
        assertEquals(Arrays.asList("Blue Monday", "Blue Train"), Rows.titles(query.getDOArray()));
        query = ownedBy(140);
        // "?" matches one character, so "A?B" finds both "A*B" and "A_B".
        query.setUserMatchTitle("A?B");
        assertEquals(Arrays.asList("A*B", "A_B"), Rows.titles(query.getDOArray()));
        query = ownedBy(140);
        // The backslash makes "*" literal, so only "A*B" matches.
        query.setUserMatchTitle("A\\*B");
        assertEquals(Arrays.asList("A*B"), Rows.titles(query.getDOArray()));
        query = ownedBy(140);
        // An underscore in user input is literal, so "A_B" does not also match "A*B".
        query.setUserMatchTitle("A_B");
        assertEquals(Arrays.asList("A_B"), Rows.titles(query.getDOArray()));
        query = ownedBy(140);
        // With "#" as the wildcard and append on, "Blue T" is expected to act as a prefix, finding
        // only Blue Train.
        query.setUserStringWildcard("#");
        query.setUserStringAppendWildcard(true);
        query.setUserMatchTitle("Blue T");
        assertEquals(Arrays.asList("Blue Train"), Rows.titles(query.getDOArray()));
    }

    @Test
    public void pagesAndCounts() throws Exception {
        for (int i = 1; i <= 5; i++) {
            Rows.disc(150 + i, "T" + i, "Any", 150, false);
        }
        DiscQuery page = ownedBy(150);
        page.addOrderByTitle();
        // Over T1 to T5 ordered by title, skipping one row and taking two gives T2 and T3. Rows T4
        // and T5 remain, so the limit counts as exceeded, and getCount reports the 2 rows
        // returned.
        page.setReadSkip(1);
        page.setDatabaseLimit(2);
        assertEquals(Arrays.asList("T2", "T3"), inOrder(page));
        assertTrue(page.getDatabaseLimitExceeded());
        assertEquals(2, page.getCount());

        DiscQuery count = ownedBy(150);
        // With no limit the count is all 5 rows of owner 150.
        assertEquals(5, count.getCount());
        // setMaxRows(3) caps both the array and the later count at 3.
        count.setMaxRows(3);
        assertEquals(3, count.getDOArray().length);
        assertEquals(3, count.getCount());
    }

    @Test
    public void cachedQueryPagesAsTheDatabaseDoes() throws Exception {
        for (int i = 1; i <= 5; i++) {
            Rows.disc(165 + i, "T" + i, "Any", 165, false);
        }
        // The full read of owner 165 comes first, so the paged query on the same owner may be
        // answered from the query cache. It must still give T2 and T3 and report the limit
        // exceeded, as the database does.
        DiscQuery all = ownedBy(165);
        all.addOrderByTitle();
        assertEquals(5, all.getDOArray().length);
        DiscQuery page = ownedBy(165);
        page.addOrderByTitle();
        page.setReadSkip(1);
        page.setDatabaseLimit(2);
        assertEquals(Arrays.asList("T2", "T3"), inOrder(page));
        assertTrue(page.getDatabaseLimitExceeded());
    }

    @Test
    public void limitIsExceededOnlyByMoreRows() throws Exception {
        for (int i = 1; i <= 3; i++) {
            Rows.disc(160 + i, "T" + i, "Any", 160, false);
        }
        DiscQuery all = ownedBy(160);
        // A limit equal to the row count (3 of 3) is not exceeded; at least one more row is
        // needed.
        all.setDatabaseLimit(3);
        assertEquals(3, all.getDOArray().length);
        assertFalse(all.getDatabaseLimitExceeded());

        DiscQuery unique = ownedBy(160);
        unique.addOrderByTitle();
        // With unique set, skip 1 and limit 1 over T1 to T3 give T2 and leave T3, so the limit is
        // exceeded.
        unique.setUnique(true);
        unique.setReadSkip(1);
        unique.setDatabaseLimit(1);
        assertEquals(Arrays.asList("T2"), inOrder(unique));
        assertTrue(unique.getDatabaseLimitExceeded());
    }

    @Test
    public void findsByOIdOrHandleAndRequiresUniqueness() throws Exception {
        Rows.disc(171, "First", "Any", 170, false);
        Rows.disc(172, "Second", "Any", 170, false);

        DiscQuery byOId = new DiscQuery();
        byOId.setQueryOId(new ObjectId("171"));
        // With one match, requireUniqueInstance returns that disc, and the next call gives null.
        byOId.requireUniqueInstance();
        assertEquals("First", byOId.getNextDO().getTitle());
        assertEquals(null, byOId.getNextDO());
        DiscQuery byHandle = new DiscQuery();
        // The handle is the oid as a decimal string, here 172.
        byHandle.setQueryHandle("172");
        assertEquals("Second", byHandle.getNextDO().getTitle());

        // Owner 170 has two discs, so requireUniqueInstance makes getNextDO throw
        // NonUniqueQueryException.
        DiscQuery both = ownedBy(170);
        both.requireUniqueInstance();
        try {
            both.getNextDO();
            fail("two discs for a unique instance");
        } catch (NonUniqueQueryException expected) {
        }
        try {
            // A handle that is not a number fails as soon as it is set, with ObjectIdException.
            new DiscQuery().setQueryHandle("abc");
            fail("a handle that is not a number");
        } catch (ObjectIdException expected) {
        }
    }

    @Test
    public void ownerMustBelongToTheQueryTransaction() throws Exception {
        DBTransaction mine = DODS.getDatabaseManager().createTransaction("discRack");
        DBTransaction other = DODS.getDatabaseManager().createTransaction("discRack");
        try {
            DiscQuery query = new DiscQuery(mine);
            // An owner of the query's own transaction, or of no transaction, is accepted.
            query.setQueryOwner(PersonDO.createExisting(new ObjectId("180"), mine));
            query.setQueryOwner(PersonDO.createExisting(new ObjectId("180"), null));
            try {
                // An owner of another transaction is refused with DataObjectException; both
                // transactions are released in the finally block.
                query.setQueryOwner(PersonDO.createExisting(new ObjectId("180"), other));
                fail("owner of another transaction");
            } catch (DataObjectException expected) {
            }
        } finally {
            mine.release();
            other.release();
        }
    }

    @Test
    public void readsThroughItsTransaction() throws Exception {
        // Defines a second logical database "other" through system properties: an H2 in-memory
        // database kept alive by DB_CLOSE_DELAY=-1 and given the schema when first opened.
        System.setProperty("database.other.type", "Standard");
        System.setProperty("database.other.url",
            "jdbc:h2:mem:other;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
        Rows.disc("other", 191, "Elsewhere", "Any", 190, false);
        DBTransaction transaction = DODS.getDatabaseManager().createTransaction("other");
        try {
            DiscQuery query = new DiscQuery(transaction);
            query.setQueryTitle("Elsewhere");
            DiscDO[] found = query.getDOArray();
            assertEquals(1, found.length);
            assertEquals("other", found[0].get_OriginDatabase());
            assertEquals("Artist 191", found[0].getArtist());
        } finally {
            transaction.release();
        }
        DiscQuery outside = new DiscQuery();
        outside.setQueryTitle("Elsewhere");
        assertEquals(0, outside.getDOArray().length);
    }

    @Test
    public void unknownLogicalDatabaseFallsBackToTheDefaultAndResets() throws Exception {
        Rows.disc(195, "Reset", "Any", 194, false);
        DiscQuery query = ownedBy(194);
        query.setQueryTitle("no such title");
        // The test expects an unknown name to fall back to "discRack" and to reset the conditions.
        // Otherwise "no such title" AND "Reset" together would find nothing instead of one disc.
        query.setLogicalDatabase("nowhere");
        assertEquals("discRack", query.getLogicalDatabase());
        query.setQueryTitle("Reset");
        assertEquals(1, query.getDOArray().length);
    }

    @Test
    public void repeatedQueryIsAnsweredFromTheQueryCache() throws Exception {
        Rows.disc(197, "Cached", "Cache", 196, false);
        DiscQuery first = new DiscQuery();
        first.setQueryGenre("Cache");
        assertEquals(Arrays.asList("Cached"), Rows.titles(first.getDOArray()));

        // The row is deleted through JDBC, out of sight of the query cache, so a repeat of the
        // same query still returns "Cached".
        Rows.delete(197);
        DiscQuery again = new DiscQuery();
        again.setQueryGenre("Cache");
        assertEquals(Arrays.asList("Cached"), Rows.titles(again.getDOArray()));
        DiscQuery database = new DiscQuery();
        database.setQueryGenre("Cache");
        // hitDatabase bypasses the query cache, so this query sees the deletion and finds nothing.
        database.hitDatabase();
        assertEquals(0, database.getDOArray().length);
    }
}
