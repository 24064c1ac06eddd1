// Stand-in for the data-object runtime's query runner: runs a Query on one connection.
package com.lutris.appserver.server.sql;

import java.sql.SQLException;

public class DBQuery {

    private final DBConnection connection;

    public DBQuery(DBConnection connection) {
        this.connection = connection;
    }

    public void query(Query query) throws SQLException {
        query.executeQuery(connection);
    }

    public void release() {
        connection.release();
    }
}
