// Stand-in for the data-object runtime's row struct base: the OId and version of one row.
package com.lutris.appserver.server.sql;

public class CoreDataStruct {

    private ObjectId oid;
    private int version;

    public ObjectId get_OId() {
        return oid;
    }

    protected void set_OId(ObjectId oid) {
        this.oid = oid;
    }

    protected int get_Version() {
        return version;
    }

    protected void set_Version(int version) {
        this.version = version;
    }
}
