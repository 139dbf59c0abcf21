/*
 * Caches one DynamicLogicPackSource per directory path, so repeated requests reuse the packs
 * already loaded.
 */
package au.gov.welberel.hiconline.logic.core;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DynamicLogicPackSourceFactory extends LoggingObject {

    /**
     * Keyed by File.getPath(), so "packs" and "./packs" are cached as separate entries.
     */
    private static Map m_sourcePacks = new HashMap();

    public static LogicPackSource getDynamicPackSource(File loadDir, boolean stopOnError) throws LogicPackException {
        synchronized (m_sourcePacks) {
            LogicPackSource result = (LogicPackSource) m_sourcePacks.get(loadDir.getPath());
            if (result == null) {
                // stopOnError only matters on the first request for a path; later calls get the
                // cached source whatever flag they pass.
                result = new DynamicLogicPackSource(loadDir, null, stopOnError);
                 m_sourcePacks.put(loadDir.getPath(), result);
            }
            return result;
        }
    }

    public static void releaseCache() {
        synchronized (m_sourcePacks) {
            m_sourcePacks.clear();
        }
    }
}
