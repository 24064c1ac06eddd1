// Stand-in for the data-object runtime's statistics of one cache: accesses, hits and how full it is.
package org.enhydra.dods.statistics;

import org.enhydra.dods.util.LRUMap;

public class CacheStatistics {

    private final LRUMap cache;
    private int accessNum = 0;
    private int hitsNum = 0;

    public CacheStatistics(LRUMap cache) {
        this.cache = cache;
    }

    public void incrementCacheAccessNum(int num) {
        accessNum += num;
    }

    public void incrementCacheHitsNum(int num) {
        hitsNum += num;
    }

    /**
     * The entries held against the cache's size, in percent; 0 for a cache without a size.
     */
    public double getUsedPercents() {
        return cache.getMaxSize() > 0 ? cache.size() * 100.0 / cache.getMaxSize() : 0;
    }
}
