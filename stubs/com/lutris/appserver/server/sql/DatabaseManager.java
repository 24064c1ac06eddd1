// Stand-in for the data-object runtime's database manager: reads the logical databases from the
// shipped settings and hands out pooled JDBC connections to H2.
package com.lutris.appserver.server.sql;

import com.lutris.appserver.server.sql.standard.StandardDBTransaction;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import org.enhydra.dods.DODS;

public class DatabaseManager {

    private final Map<String, Deque<DBConnection>> pools = new HashMap<>();

    /**
     * The type of a logical database, or null when the settings name no such database.
     */
    public String logicalDatabaseType(String db) {
        return DODS.getSetting("database." + db + ".type");
    }

    public String getDefaultDB() {
        return DODS.getSetting("database.default");
    }

    public DBConnection allocateConnection(String db) throws SQLException, DatabaseManagerException {
        String url = DODS.getSetting("database." + db + ".url");
        if (url == null) {
            throw new DatabaseManagerException("No connection settings for logical database " + db);
        }
        Deque<DBConnection> pool;
        synchronized (pools) {
            pool = pools.computeIfAbsent(db, name -> new ArrayDeque<>());
        }
        synchronized (pool) {
            if (!pool.isEmpty()) {
                return pool.pop();
            }
        }
        return new DBConnection(DriverManager.getConnection(url), pool);
    }

    public DBQuery createQuery(String db) throws SQLException, DatabaseManagerException {
        return new DBQuery(allocateConnection(db));
    }

    public DBTransaction createTransaction(String db) throws SQLException, DatabaseManagerException {
        DBConnection connection = allocateConnection(db);
        connection.setAutoCommit(false);
        return new StandardDBTransaction(db, connection);
    }
}
