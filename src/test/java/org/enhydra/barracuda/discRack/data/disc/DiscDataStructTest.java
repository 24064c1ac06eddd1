/*
 * Tests DiscDataStruct on its own, with no database. It covers how compareCond matches a condition
 * against each column and the oid, how duplicate and dumpData give separate structs, and how the
 * database name can be set only once while a read-only struct refuses setters. Most tests start
 * from the disc() fixture, a filled struct marked as loaded.
 */
package org.enhydra.barracuda.discRack.data.disc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lutris.appserver.server.sql.ObjectId;

import java.math.BigDecimal;

import org.enhydra.barracuda.discRack.data.person.PersonDO;
import org.enhydra.dods.cache.Condition;
import org.junit.Test;

public class DiscDataStructTest {

    /**
     * Builds oid 5 in database "discRack", version 3, owner 9, liked; isEmpty is cleared so the
     * struct counts as loaded, not as an oid alone.
     */
    private static DiscDataStruct disc() throws Exception {
        DiscDataStruct disc = new DiscDataStruct();
        disc.set_OId(new ObjectId("5"));
        disc.set_Version(3);
        disc.set_Database("discRack");
        disc.setTitle("Blue Train");
        disc.setArtist("John Coltrane");
        disc.setGenre("Jazz");
        disc.setOwner(new BigDecimal("9"));
        disc.setIsLiked(true);
        disc.isEmpty = false;
        return disc;
    }

    @Test
    public void compareCondTestsEachColumnAndTheOId() throws Exception {
        DiscDataStruct disc = disc();
        // The test expects the lower-case "%x" to match "train" case-insensitively at the end of
        // "Blue Train", and "X%" to match "John" at the start. The "=" operator on the genre is
        // exact, so "jazz" fails.
        assertTrue(disc.compareCond(new Condition(DiscDataStruct.COLUMN_TITLE, "train", "%x")));
        assertTrue(disc.compareCond(new Condition(DiscDataStruct.COLUMN_ARTIST, "John", "X%")));
        assertTrue(disc.compareCond(new Condition(DiscDataStruct.COLUMN_GENRE, "Jazz", "=")));
        assertFalse(disc.compareCond(new Condition(DiscDataStruct.COLUMN_GENRE, "jazz", "=")));
        // The owner column compares equal both to a PersonDO with oid 9 and to a BigDecimal, and 8
        // does not match.
        assertTrue(disc.compareCond(new Condition(DiscDataStruct.COLUMN_OWNER,
            PersonDO.createExisting(new ObjectId("9"), null), "=")));
        assertFalse(disc.compareCond(new Condition(DiscDataStruct.COLUMN_OWNER, new BigDecimal("8"), "=")));
        assertTrue(disc.compareCond(new Condition(DiscDataStruct.COLUMN_ISLIKED, true, "=")));
        // The oid column is compared with the cache handle, which is the database name and oid
        // joined by a dot, so a bare "5" does not match.
        assertTrue(disc.compareCond(new Condition(DiscDataStruct.COLUMN_OID, "discRack.5", "=")));
        assertFalse(disc.compareCond(new Condition(DiscDataStruct.COLUMN_OID, "5", "=")));
        // A column index with no column, and an operator "x" that is none of the known forms, are
        // both expected to give false rather than throw.
        assertFalse(disc.compareCond(new Condition(9, "Jazz", "=")));
        assertFalse(disc.compareCond(new Condition(DiscDataStruct.COLUMN_TITLE, "Blue%", "x")));
    }

    @Test
    public void duplicateAndDumpDataMakeSeparateStructs() throws Exception {
        DiscDataStruct disc = disc();
        // The original is made read-only, yet setTitle on the duplicate succeeds and leaves the
        // original's title unchanged, so the copy is a separate, writable struct.
        disc.readOnly = true;
        DiscDataStruct copy = disc.duplicate();
        assertEquals("John Coltrane", copy.getArtist());
        assertEquals(new BigDecimal("9"), copy.getOwner());
        assertEquals(3, copy.get_Version());
        assertEquals("discRack.5", copy.get_CacheHandle());
        copy.setTitle("Changed");
        assertEquals("Blue Train", disc.getTitle());

        // dumpData(true) is expected to raise the version by one, from 3 to 4, while the cache
        // handle and the columns stay the same.
        DiscDataStruct dump = (DiscDataStruct) disc.dumpData(true);
        assertEquals(4, dump.get_Version());
        assertEquals("discRack.5", dump.get_CacheHandle());
        assertEquals("Blue Train", dump.getTitle());
        assertTrue(dump.duplicate().getIsLiked());
        // Once the struct is marked empty, its duplicate carries no column values, so the title is
        // null.
        disc.isEmpty = true;
        assertNull(disc.duplicate().getTitle());
    }

    @Test
    public void databaseIsSetOnceAndReadOnlyRefusesSetters() throws Exception {
        DiscDataStruct disc = new DiscDataStruct();
        disc.set_OId(new ObjectId("5"));
        // Before set_Database, the cache handle uses "null" in place of the database name, giving
        // "null.5".
        assertEquals("null.5", disc.get_CacheHandle());
        disc.set_Database("discRack");
        try {
            // A second set_Database throws an Error even when the name is the same.
            disc.set_Database("discRack");
            fail("second database");
        } catch (Error expected) {
        }
        disc.readOnly = true;
        try {
            disc.setGenre("Rock");
            fail("readOnly setter");
        } catch (Error expected) {
        }
        // The refused setter leaves the genre as it was, still null.
        assertNull(disc.getGenre());
    }
}
