// Stand-in for the data-object runtime's pooled connection: a JDBC connection to H2 that goes back to
// its pool when released.
package com.lutris.appserver.server.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class DBConnection {

    private final Connection connection;
    private final Deque<DBConnection> pool;
    private final List<PreparedStatement> statements = new ArrayList<>();

    DBConnection(Connection connection, Deque<DBConnection> pool) {
        this.connection = connection;
        this.pool = pool;
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        statements.add(statement);
        return statement;
    }

    void setAutoCommit(boolean autoCommit) throws SQLException {
        connection.setAutoCommit(autoCommit);
    }

    /**
     * Closes the statements run on this connection, undoes what was not committed and puts the
     * connection back into its pool.
     */
    public void release() {
        try {
            for (PreparedStatement statement : statements) {
                statement.close();
            }
            statements.clear();
            if (!connection.getAutoCommit()) {
                connection.rollback();
                connection.setAutoCommit(true);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Could not release connection", e);
        }
        synchronized (pool) {
            pool.push(this);
        }
    }
}
