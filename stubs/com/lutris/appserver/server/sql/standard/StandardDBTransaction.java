// Stand-in for the data-object runtime's transaction: it keeps one connection of its logical database
// until it is released. Its data objects are only read, so nothing waits to be written or committed.
package com.lutris.appserver.server.sql.standard;

import com.lutris.appserver.server.sql.DBConnection;
import com.lutris.appserver.server.sql.DBQuery;
import com.lutris.appserver.server.sql.DBTransaction;

import java.sql.SQLException;

public class StandardDBTransaction implements DBTransaction {

    /**
     * The data objects that a transaction holds by handle. This stand-in keeps none, so
     * getTransactionCache() gives null.
     */
    public interface TransactionCache {
        Object getDOByHandle(String handle);
    }

    private final String databaseName;
    private final DBConnection connection;

    public StandardDBTransaction(String databaseName, DBConnection connection) {
        this.databaseName = databaseName;
        this.connection = connection;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public DBQuery createQuery() {
        return new DBQuery(connection);
    }

    public void write() throws SQLException {
    }

    public boolean getAutoWrite() {
        return false;
    }

    public void dontAggregateDOModifications() {
    }

    public boolean preventCacheQueries() {
        return false;
    }

    public TransactionCache getTransactionCache() {
        return null;
    }

    public void release() {
        connection.release();
    }
}
