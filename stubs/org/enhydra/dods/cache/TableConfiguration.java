// Stand-in for the data-object runtime's table settings, read from the shipped settings
// (table.<name>.<setting>) each time one is asked for.
package org.enhydra.dods.cache;

import org.enhydra.dods.DODS;

public class TableConfiguration {

    private final String table;

    TableConfiguration(String table) {
        this.table = table;
    }

    String setting(String name) {
        return DODS.getSetting("table." + table + "." + name);
    }

    public boolean isLazyLoading() {
        return Boolean.parseBoolean(setting("lazyLoading"));
    }

    public boolean isCaseSensitive() {
        return Boolean.parseBoolean(setting("caseSensitive"));
    }

    public int getMaxExecuteTime() {
        return Integer.parseInt(setting("maxExecuteTime"));
    }

    public boolean isTransactionCheck() {
        return Boolean.parseBoolean(setting("transactionCheck"));
    }

    public boolean isAllReadOnly() {
        return Boolean.parseBoolean(setting("allReadOnly"));
    }
}
