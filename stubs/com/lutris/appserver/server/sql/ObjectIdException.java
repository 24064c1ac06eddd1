// Stand-in for the data-object runtime's exception for a missing or malformed object id.
package com.lutris.appserver.server.sql;

public class ObjectIdException extends Exception {

    public ObjectIdException(String message) {
        super(message);
    }
}
