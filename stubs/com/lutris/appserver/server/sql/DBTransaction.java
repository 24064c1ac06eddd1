// Stand-in for the data-object runtime's transaction: a logical database and its own connection.
package com.lutris.appserver.server.sql;

import java.sql.SQLException;

public interface DBTransaction {

    String getDatabaseName();

    DBQuery createQuery();

    void write() throws SQLException;

    boolean preventCacheQueries();

    void release();
}
