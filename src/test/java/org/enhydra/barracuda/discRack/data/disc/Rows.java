/*
 * Writes test rows straight through JDBC to the URL in the setting "database.<name>.url",
 * bypassing DODS and its caches. It also gives sorted titles so tests can compare results
 * regardless of query order. Each disc gets version 0 and the artist "Artist " followed by its
 * oid, which tests rely on when matching on artist.
 */
package org.enhydra.barracuda.discRack.data.disc;

import com.lutris.dods.builder.generator.query.DataObjectException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.enhydra.dods.DODS;

/**
 * Test rows, written straight into a logical database through JDBC.
 */
class Rows {

    static void disc(long oid, String title, String genre, long owner, boolean liked) throws SQLException {
        disc("discRack", oid, title, genre, owner, liked);
    }

    static void disc(String db, long oid, String title, String genre, long owner, boolean liked)
        throws SQLException {
        // The values follow the table's column order: oid, version, title, artist, genre, owner,
        // isLiked.
        run(db, "INSERT INTO Disc VALUES (?, 0, ?, ?, ?, ?, ?)", oid, title, "Artist " + oid, genre, owner, liked);
    }

    static void delete(long oid) throws SQLException {
        run("discRack", "DELETE FROM Disc WHERE oid = ?", oid);
    }

    private static void run(String db, String sql, Object... values) throws SQLException {
        // Each statement opens its own connection, and try-with-resources closes it; JDBC's
        // default auto-commit makes each write visible to later queries.
        try (Connection c = DriverManager.getConnection(DODS.getSetting("database." + db + ".url"));
             PreparedStatement statement = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                // JDBC parameter indexes start at 1.
                statement.setObject(i + 1, values[i]);
            }
            statement.executeUpdate();
        }
    }

    static List<String> titles(DiscDO[] discs) throws DataObjectException {
        List<String> titles = new ArrayList<>();
        for (DiscDO disc : discs) {
            titles.add(disc.getTitle());
        }
        // Sorted so callers compare which discs were found, not their order; getTitle may first
        // load a lazy disc's columns.
        Collections.sort(titles);
        return titles;
    }
}
