// Stand-in for the data-object runtime's exception for an unknown database or a missing id.
package com.lutris.appserver.server.sql;

public class DatabaseManagerException extends Exception {

    public DatabaseManagerException(String message) {
        super(message);
    }
}
