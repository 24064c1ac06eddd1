// Stand-in for the data-object runtime's exception for a condition that can't be evaluated.
package com.lutris.dods.builder.generator.query;

public class QueryException extends Exception {

    public QueryException(String message) {
        super(message);
    }
}
