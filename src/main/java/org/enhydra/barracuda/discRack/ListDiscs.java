/*
 * Prints the discs of the owner whose oid is the first program argument, ordered by title, one
 * line each with title, artist and genre and ", liked" for liked discs, then the number of discs;
 * the query hands out one data object at a time.
 */
package org.enhydra.barracuda.discRack;

import com.lutris.appserver.server.sql.ObjectId;

import org.enhydra.barracuda.discRack.data.disc.DiscDO;
import org.enhydra.barracuda.discRack.data.disc.DiscQuery;
import org.enhydra.barracuda.discRack.data.person.PersonDO;

/**
 * Example: prints the discs of the person whose oid is given, by title, and their count.
 */
public class ListDiscs {

    public static void main(String[] args) throws Exception {
        DiscQuery query = new DiscQuery();
        // With no argument, args[0] throws ArrayIndexOutOfBoundsException before any query is
        // built; the owner is made with no transaction.
        query.setQueryOwner(PersonDO.createExisting(new ObjectId(args[0]), null));
        query.addOrderByTitle();
        // getNextDO gives null once the results run out, which ends the loop.
        for (DiscDO disc = query.getNextDO(); disc != null; disc = query.getNextDO()) {
            System.out.println(disc.getTitle() + " - " + disc.getArtist() + " (" + disc.getGenre()
                + (disc.getIsLiked() ? ", liked)" : ")"));
        }
        System.out.println(query.getCount() + " disc(s)");
    }
}
