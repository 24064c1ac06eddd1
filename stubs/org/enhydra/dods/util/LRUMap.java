// Stand-in for the data-object runtime's LRU map: given a size above 0, a map in order of use that
// drops its least recently used entry when it grows past that size; without one, in order of insertion.
package org.enhydra.dods.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LRUMap extends LinkedHashMap {

    private final int maxSize;

    public LRUMap() {
        this(0);
    }

    public LRUMap(int maxSize) {
        super(16, 0.75f, maxSize > 0);
        this.maxSize = maxSize;
    }

    public LRUMap(Map map) {
        this(0);
        putAll(map);
    }

    public int getMaxSize() {
        return maxSize;
    }

    protected boolean removeEldestEntry(Map.Entry eldest) {
        return maxSize > 0 && size() > maxSize;
    }
}
