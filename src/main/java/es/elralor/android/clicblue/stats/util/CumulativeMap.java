package es.elralor.android.clicblue.stats.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Simple class to work as a map of Long key, Integer value with performance-oriented
 * addTo method
 */
public class CumulativeMap {
    private Map<Long, Integer> mMap = new HashMap<Long, Integer>();

    /**
     * Sums into the existing value, so addTo(5, 3) then addTo(5, 4) leaves 7 under key 5; the int
     * sum wraps on overflow.
     */
    public void addTo(long aKey, int aValue) {
        Integer val = mMap.get(aKey);
        if(val == null) {
            mMap.put(aKey, aValue);
        } else {
            mMap.put(aKey, val + aValue);
        }
    }

    public void clear() {
        mMap.clear();
    }

    /**
     * Live view of the internal map, not a copy.
     */
    public Set<Map.Entry<Long, Integer>> entrySet() {
        return mMap.entrySet();
    }

    /**
     * Returns null for a key never added, not 0.
     */
    public Integer get(Object aKey) {
        return mMap.get(aKey);
    }

    public int size() {
        return mMap.size();
    }

}
