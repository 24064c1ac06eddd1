// Stand-in for the data-object runtime's statistics of one table: how many queries ran and their
// average time, and the statistics of its caches (0 data objects, 1 simple queries, 2 complex queries).
package org.enhydra.dods.statistics;

public class TableStatistics {

    private final CacheStatistics[] caches;
    private int queryNum = 0;
    private int queryTime = 0;
    private int queryByOIdNum = 0;
    private int queryByOIdCount = 0;
    private int queryByOIdTime = 0;

    public TableStatistics(CacheStatistics... caches) {
        this.caches = caches;
    }

    public CacheStatistics getCacheStatistics(int type) {
        return caches[type];
    }

    public void incrementQueryNum() {
        queryNum++;
    }

    public void updateQueryAverageTime(int time) {
        queryTime += time;
    }

    public void incrementQueryByOIdNum() {
        queryByOIdNum++;
    }

    /**
     * Adds the time that count queries by oid took together.
     */
    public void updateQueryByOIdAverageTime(int time, int count) {
        queryByOIdTime += time;
        queryByOIdCount += count;
    }

    public int getQueryByOIdAverageTime() {
        return queryByOIdCount == 0 ? 0 : queryByOIdTime / queryByOIdCount;
    }
}
