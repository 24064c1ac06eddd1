// Stand-in for the data-object runtime's cached query: the handles of the rows its select read, in
// order, its conditions, how long the select took and whether it read every row.
package org.enhydra.dods.cache;

import com.lutris.appserver.server.sql.CoreDataStruct;

import java.util.ArrayList;
import java.util.List;

public class QueryCacheItem {

    final String database;
    String queryId;
    final List<String> handles = new ArrayList<>();
    private final List<Condition> conditions = new ArrayList<>();
    private int time = 0;
    private boolean completeResult = false;

    QueryCacheItem(String database) {
        this.database = database;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    public void add(CoreDataStruct data) {
        handles.add(data.get_OId().toString());
    }

    public void addCond(Condition condition) {
        conditions.add(condition);
    }

    public int getResultNum() {
        return handles.size();
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isCompleteResult() {
        return completeResult;
    }

    public void setCompleteResult(boolean completeResult) {
        this.completeResult = completeResult;
    }

    // The data objects here are only read, so no change can make a cached query stale.
    public boolean isModifiedQuery() {
        return false;
    }
}
