// Stand-in for the data-object runtime's data object base: a row kept in a struct, read in a transaction.
package com.lutris.appserver.server.sql;

public abstract class CoreDO {

    protected CoreDataStruct data;
    protected DBTransaction transaction;

    protected CoreDO(CoreDataStruct data, DBTransaction transaction) {
        this.data = data;
        this.transaction = transaction;
    }

    public static String get_OIdColumnName() {
        return "oid";
    }

    public static String get_versionColumnName() {
        return "version";
    }

    public ObjectId get_OId() {
        return data.get_OId();
    }

    public int get_Version() {
        return data.get_Version();
    }

    public void set_Version(int version) {
        data.set_Version(version);
    }

    public DBTransaction get_transaction() {
        return transaction;
    }
}
