// Stand-in for the data-object runtime's helpers that copy column values.
package com.lutris.dods.builder.generator.dataobject;

import java.math.BigDecimal;

public class GenericDO {

    // Strings and BigDecimals can't change, so a copy may share the value.
    public static String copyString(String value) {
        return value;
    }

    public static BigDecimal copyBigDecimal(BigDecimal value) {
        return value;
    }
}
