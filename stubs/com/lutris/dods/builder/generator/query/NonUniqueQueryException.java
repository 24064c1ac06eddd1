// Stand-in for the data-object runtime's exception for a query that must find one row and finds more.
package com.lutris.dods.builder.generator.query;

public class NonUniqueQueryException extends Exception {

    public NonUniqueQueryException(String message) {
        super(message);
    }
}
