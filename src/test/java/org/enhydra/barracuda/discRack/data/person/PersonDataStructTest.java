/*
 * Fills one PersonDataStruct and checks that compareCond tests a Condition against the column its
 * index picks, with the operator deciding how values compare, and that duplicate copies the
 * fields, also on the struct dumpData(false) returns.
 */
package org.enhydra.barracuda.discRack.data.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lutris.appserver.server.sql.ObjectId;

import org.enhydra.dods.cache.Condition;
import org.junit.Test;

public class PersonDataStructTest {

    @Test
    public void compareCondTestsEachColumnAndDuplicateCopiesThem() throws Exception {
        PersonDataStruct person = new PersonDataStruct();
        person.set_OId(new ObjectId("7"));
        person.set_Database("discRack");
        person.setLogin("miles");
        person.setPassword("secret");
        person.setFirstname("Miles");
        person.setLastname("Davis");
        person.isEmpty = false;
        // The lower-case "%xxxx" operator compares ignoring case, so "MILES" matches the stored
        // "miles".
        assertTrue(person.compareCond(new Condition(PersonDataStruct.COLUMN_LOGIN, "MILES", "%xxxx")));
        assertTrue(person.compareCond(new Condition(PersonDataStruct.COLUMN_PASSWORD, "secret", "=")));
        // "%X%" is a case-sensitive contains test: "ile" lies inside "Miles".
        assertTrue(person.compareCond(new Condition(PersonDataStruct.COLUMN_FIRSTNAME, "ile", "%X%")));
        assertFalse(person.compareCond(new Condition(PersonDataStruct.COLUMN_LASTNAME, "Miles", "=")));
        // The OID column is expected to compare as the database name and the oid joined by a dot,
        // "discRack" and 7 giving "discRack.7".
        assertTrue(person.compareCond(new Condition(PersonDataStruct.COLUMN_OID, "discRack.7", "=")));
        // An index naming none of the columns above is expected to give false, not an exception.
        assertFalse(person.compareCond(new Condition(5, "miles", "=")));
        assertEquals("Davis", person.duplicate().getLastname());
        assertEquals("miles", ((PersonDataStruct) person.dumpData(false)).duplicate().getLogin());
    }
}
