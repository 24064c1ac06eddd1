// Stand-in for the data-object runtime's object id: the numeric primary key of a row.
package com.lutris.appserver.server.sql;

import java.math.BigDecimal;

public class ObjectId {

    private final BigDecimal value;

    public ObjectId(BigDecimal value) throws ObjectIdException {
        if (value == null) {
            throw new ObjectIdException("An ObjectId needs a value");
        }
        this.value = value;
    }

    public ObjectId(String value) throws ObjectIdException {
        try {
            this.value = new BigDecimal(value);
        } catch (NumberFormatException e) {
            throw new ObjectIdException("Not an ObjectId: " + value);
        }
    }

    public BigDecimal toBigDecimal() {
        return value;
    }

    public String toString() {
        return value.toString();
    }
}
