/*
 * Caches BaseDetails rows grouped by primary key. All rows are reloaded from the DataSelectors a
 * subclass supplies once the data is older than getMaxCacheAge. ensureCacheRecent runs the
 * selectors outside the lock, then clears and refills the map under the lock, so getDetails
 * readers never see a half-built map. Each key maps to a Vector of all rows that share it, in
 * selector order and then row order.
 */
package au.gov.welberel.hiconline.lib.cache;

import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.dataaccess.ConnectionSource;
import au.gov.welberel.hiconline.lib.dataaccess.DataSelector;

import java.sql.SQLException;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public abstract class IndexedSelectorCache {

    private Map m_detailsByKey = new TreeMap();
    /**
     * Starts at 0, so with the default age the first getDetails call loads the data.
     */
    private long m_lastReloaded = 0;

    public static final long DEFAULT_MAX_CACHE_AGE = 1000 * 60 * 60; // 1 hr

    protected void ensureCacheRecent(ConnectionSource connSource) throws SQLException {
        long checkTime = System.currentTimeMillis();
        // The stamp saved afterwards is this check time, taken before the queries ran. If any
        // selector throws SQLException, the method exits before touching the map or the stamp, so
        // the old data stays and the next call retries.
        if (checkTime - m_lastReloaded > getMaxCacheAge()) {
            // load up data without holding lock (to prevent excessive lock contension)
            DataSelector[] fileSelects = getDataSelectors(connSource);
            // run some SQL
            BaseDetails[][] results = new BaseDetails[fileSelects.length][];
            for (int i=0; i<fileSelects.length; i++) {
                DataSelector selector = fileSelects[i];
                selector.execute();
                BaseDetails[] details = selector.getResults();
                results[i] = details;
            }
            // populate cached data with lock
            synchronized(this) {
                resetCache();
                for (int i=0; i<results.length; i++) {
                    loadCache(results[i]);
                }
            }
            // update time stamp
            m_lastReloaded = checkTime;
        }
    }

    protected abstract DataSelector[] getDataSelectors(ConnectionSource connSource);

    public Vector getDetails(ConnectionSource connSource, Object key) throws SQLException {
        ensureCacheRecent(connSource);
        Vector list = null;
        synchronized(this) {
            // Returns the cached Vector itself, or null when no row had that key.
            list = (Vector)m_detailsByKey.get(key);
        }
        return list;
    }

    protected long getMaxCacheAge() {
        return DEFAULT_MAX_CACHE_AGE;
    }

    /**
     * A null array adds nothing, and rows with a null primary key are skipped. Keys go into a
     * TreeMap, so they must be mutually comparable.
     */
    protected void loadCache(BaseDetails[] detailsArray) {
        for (int i=0; detailsArray != null && i < detailsArray.length; i++) {
            Comparable key = detailsArray[i].getPrimaryKey();
            if (key == null) {
                continue;
            }
            Vector list = (Vector)m_detailsByKey.get(key);
            if (list == null) {
                list = new Vector();
                m_detailsByKey.put(key, list);
            }
            list.add(detailsArray[i]);
        }
    }

    protected void resetCache() {
        m_detailsByKey.clear();
    }

}
