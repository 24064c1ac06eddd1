// Stand-in for the data-object runtime's result entry: a data object, or the handle of one still to load.
package org.enhydra.dods.cache;

import com.lutris.appserver.server.sql.CoreDO;

public class DOShell {

    public String handle;
    public CoreDO dataObject;

    public DOShell(CoreDO dataObject) {
        this.dataObject = dataObject;
    }

    public DOShell(String handle) {
        this.handle = handle;
    }
}
