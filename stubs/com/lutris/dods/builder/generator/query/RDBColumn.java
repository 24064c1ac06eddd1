// Stand-in for the data-object runtime's column of a table.
package com.lutris.dods.builder.generator.query;

public class RDBColumn {

    private final String table;
    private final String name;

    public RDBColumn(String table, String name) {
        this.table = table;
        this.name = name;
    }

    public String getFullColumnName() {
        return table + "." + name;
    }
}
