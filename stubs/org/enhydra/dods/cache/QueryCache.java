// Stand-in for the data-object runtime's cache of one table: a DO cache of row structs by cache handle,
// and caches of simple and complex queries by logical database and SQL. It caches at level 2: data
// objects and queries. With the setting fullCache the DO cache has no size: its owner fills it with
// the whole table when it is made.
package org.enhydra.dods.cache;

import com.lutris.appserver.server.sql.CoreDataStruct;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.enhydra.dods.statistics.CacheStatistics;
import org.enhydra.dods.statistics.TableStatistics;
import org.enhydra.dods.util.LRUMap;

public class QueryCache {

    private final TableConfiguration configuration;
    private final boolean full;
    private final LRUMap dataStructs;
    private final LRUMap simpleQueries;
    private final LRUMap complexQueries;
    private final TableStatistics statistics;

    public QueryCache(String table) {
        configuration = new TableConfiguration(table);
        full = Boolean.parseBoolean(configuration.setting("fullCache"));
        int size = Integer.parseInt(configuration.setting("cacheSize"));
        dataStructs = new LRUMap(full ? 0 : size);
        simpleQueries = new LRUMap(size);
        complexQueries = new LRUMap(size);
        statistics = new TableStatistics(new CacheStatistics(dataStructs),
            new CacheStatistics(simpleQueries), new CacheStatistics(complexQueries));
    }

    public TableConfiguration getTableConfiguration() {
        return configuration;
    }

    public TableStatistics getStatistics() {
        return statistics;
    }

    public int getLevelOfCaching() {
        return 2;
    }

    public boolean isFull() {
        return full;
    }

    /**
     * The share of the DO cache past which only oids are selected: -1 never, 0 always.
     */
    public double getCachePercentage() {
        return Double.parseDouble(configuration.setting("cachePercentage"));
    }

    public Map getCacheContent() {
        return dataStructs;
    }

    public CoreDataStruct getDataStructByHandle(String handle) {
        return (CoreDataStruct) dataStructs.get(handle);
    }

    public void addDataStruct(String handle, CoreDataStruct data) {
        dataStructs.put(handle, data);
    }

    public QueryCacheItem newQueryCacheItemInstance(String database) {
        return new QueryCacheItem(database);
    }

    public QueryCacheItem getSimpleQueryCacheItem(String database, String queryId) {
        return (QueryCacheItem) simpleQueries.get(database + "." + queryId);
    }

    public QueryCacheItem getComplexQueryCacheItem(String database, String queryId) {
        return (QueryCacheItem) complexQueries.get(database + "." + queryId);
    }

    public void addSimpleQuery(QueryCacheItem item) {
        simpleQueries.put(item.database + "." + item.queryId, item);
    }

    public void addComplexQuery(QueryCacheItem item) {
        complexQueries.put(item.database + "." + item.queryId, item);
    }

    public QueryResult getSimpleQueryResults(String database, String queryId, int limit, int maxDBrows) {
        return results(getSimpleQueryCacheItem(database, queryId), limit, maxDBrows, false);
    }

    public QueryResult getSimpleQueryResults(String database, String queryId, int limit, int maxDBrows,
                                             boolean unique) {
        return results(getSimpleQueryCacheItem(database, queryId), limit, maxDBrows, unique);
    }

    public QueryResult getComplexQueryResults(String database, String queryId, int limit, int maxDBrows) {
        return results(getComplexQueryCacheItem(database, queryId), limit, maxDBrows, false);
    }

    public QueryResult getComplexQueryResults(String database, String queryId, int limit, int maxDBrows,
                                              boolean unique) {
        return results(getComplexQueryCacheItem(database, queryId), limit, maxDBrows, unique);
    }

    /**
     * The handles of a cached query in the order read, at most limit of them and at most maxDBrows
     * read (0: no bound); with unique, a handle seen before is counted in skippedUnique instead.
     */
    private static QueryResult results(QueryCacheItem item, int limit, int maxDBrows, boolean unique) {
        if (item == null) {
            return null;
        }
        QueryResult result = new QueryResult();
        Set<String> seen = new HashSet<>();
        for (String handle : item.handles) {
            if ((limit > 0 && result.DOs.size() == limit)
                || (maxDBrows > 0 && result.DOs.size() + result.skippedUnique == maxDBrows)) {
                break;
            }
            if (unique && !seen.add(handle)) {
                result.skippedUnique++;
            } else {
                result.DOs.add(handle);
            }
        }
        return result;
    }
}
