/*
 * Discovers logic packs on disk: the constructor scans one directory for files, turns each into a
 * URL, asks a ServiceLoader for the LogicPack implementations inside it and keeps them all in one
 * array. Loading happens once, at construction; getLogicPacks then returns that fixed array. The
 * two protected steps, URL conversion and per-file loading, are where a subclass can change how a
 * file is located or read.
 */
package au.gov.welberel.hiconline.logic.core;

import au.gov.welberel.hiconline.lib.java.ServiceLoader;
import au.gov.welberel.hiconline.lib.java.ServiceLoaderException;
import au.gov.welberel.hiconline.lib.logging.LoggingObject;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Vector;

public class DynamicLogicPackSource extends LoggingObject implements
        LogicPackSource {
    /**
     * Filled once by the constructor in directory-listing order, each file's packs kept in the
     * order the loader returned them.
     */
    private LogicPack[] m_logicPacks;

    private ServiceLoader m_serviceLoader = new ServiceLoader();

    /**
     * Default filter: accepts any name ending in .jar, ignoring case, so LOGIC.JAR matches too.
     */
    private static FilenameFilter s_logicJarsFilter = new FilenameFilter() {
        public boolean accept(File dir, String name) {
            return (name.toLowerCase().endsWith(".jar"));
        }
    };

    public DynamicLogicPackSource(File loadDir) throws LogicPackException {
        this(loadDir, null, true);
    }

    public LogicPack[] getLogicPacks() {
        return m_logicPacks;
    }


    public DynamicLogicPackSource(File loadDir, FilenameFilter filter,
                                  boolean stopOnError) throws LogicPackException {
        // Rejects a missing path or a plain file before listing, so listFiles is only called on a
        // directory.
        if (!loadDir.isDirectory()) {
            throw new LogicPackException("Load directory '" + loadDir
                    + "' is not a directory");

        } else {
            File[] logicPackFiles = null;
            if (filter == null)
                logicPackFiles = loadDir.listFiles(s_logicJarsFilter);
            else
                logicPackFiles = loadDir.listFiles(filter);

            // Gathers packs from every file so one array of the exact size can be built at the
            // end.
            Vector allPacks = new Vector();
            for (int i = 0; i < logicPackFiles.length; i++) {
                URL toLoad = getLogicPackFileAsUrl(logicPackFiles[i]);


                getLogger().info("constructor: attempting to load logicpacks from file '" + toLoad.getFile() + "'");

                try {
                    // One jar may contribute several packs.
                    LogicPack[] logics = loadJarLogicPacks(toLoad);
                    for (int j = 0; j < logics.length; j++)
                        allPacks.add(logics[j]);
                } catch (LogicPackException e) {
                    getLogger().warn("constructor: failed loading logicPacks from file '" + toLoad.getFile() + "'", e);
                    if (!stopOnError)
                        throw e;
                }
            }

            m_logicPacks = new LogicPack[allPacks.size()];
            allPacks.toArray(m_logicPacks);
        }
    }

    protected URL getLogicPackFileAsUrl(File file) throws LogicPackException {
        try {
            return file.toURL();
        } catch (Exception e) {
            throw new LogicPackException("Internal problem in logic pack manager", e);
        }
    }

    protected LogicPack[] loadJarLogicPacks(URL toLoad) throws LogicPackException {
        Object packs = null;
        try {
            packs = m_serviceLoader.loadService(LogicPack.class, toLoad);
        } catch (ServiceLoaderException e) {
            throw new LogicPackException("Cannot load logic pack from location '" + toLoad.toExternalForm() + "'", e);
        } catch (InvocationTargetException e) {
            // Reports the exception thrown inside the loaded code rather than the reflective
            // wrapper around it.
            throw new LogicPackException("Problem after loading logic pack '" + toLoad.toExternalForm() + "'", e.getTargetException());
        }
        return (LogicPack[]) packs;
    }

}
