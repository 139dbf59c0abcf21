package au.gov.welberel.hiconline.logic.spi;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Named alias maps, each optionally chained to a parent map that is searched when a key is
 * missing.
 */
public class AliasManager {

    public static final String ACCESS_GET = "G";
    public static final String ACCESS_SET = "S";
    public static final String ACCESS_RESET = "R";
    public static final String ACCESS_DEFAULT = "GSR";
    
    /** alias maps miantained by key (map type e.g. Generic) */
    private Map m_aliasMaps = new TreeMap();

    /**
     * Sets the parent of a mapType to another mapType
     *
     * @param parent
     * @param mapName
     */
    public void setParent(String parent, String mapName) {
        // A new map under key mapName gets parent as its parent, while an existing one has its
        // parent replaced by parent.
        MapDefinition defn = (MapDefinition) m_aliasMaps.get(mapName);
        if (defn == null) {
            defn = new MapDefinition(parent);
            m_aliasMaps.put(mapName, defn);
        } else {
            defn.m_parent = parent;
        }
    }
    
    
    

    /**
     * Add an alias to a particular type
     *
     * @param name - name of the parent map, used when the map is created.
     * @param mapName - map of alias.
     * @param aliasKey - name of alias.
     * @param aliasValue - mapping to real name.
     */
    public void addAlias(String name, String mapName, String aliasKey, String aliasValue) {
        addAlias(name, mapName, aliasKey, aliasValue,ACCESS_DEFAULT);
    }

    /**
     * The name argument is only used when the map is created; later calls keep the first parent. A
     * repeated aliasKey replaces the earlier entry.
     */
    public void addAlias(String name, String mapName, String aliasKey, String aliasValue, String access) {
        MapDefinition defn = (MapDefinition) m_aliasMaps.get(mapName);
        if (defn == null) {
            defn = new MapDefinition(name);
            m_aliasMaps.put(mapName, defn);
        }

        MapEntry entry = new MapEntry(aliasValue, access);
        defn.m_aliases.put(aliasKey, entry);
    }

    /**
     * Add an alias to a map without a parent
     * @param mapName
     * @param aliasKey
     * @param aliasValue
     */
    public void addAliasN(String mapName, String aliasKey, String aliasValue, String access) {
        addAlias(null, mapName, aliasKey, aliasValue, access);
    }

    public Collection getKeys(String name) {
        return getKeys(name,null, null, false);
    }

    public Collection getKeys(String name, String prefix, String access, boolean includeParents) {
        MapDefinition defn = (MapDefinition) m_aliasMaps.get(name);
        if (defn == null) {
            return null;
        }
        

        // Both iterators walk the same TreeMap in key order, so the key and entry stay paired.
        Iterator keys = defn.m_aliases.keySet().iterator();
        Iterator ents = defn.m_aliases.entrySet().iterator();


        int prefSize = prefix == null ? 0 : prefix.length();
        Vector result = new Vector();

        while (keys.hasNext()) {
            String key = (String) keys.next();
            MapEntry ent = (MapEntry) ((Map.Entry)ents.next()).getValue();

            if (prefix != null && !(key.indexOf(prefix, 0) == 0)) {
                continue;
            }

            if (!ent.hasAccess(access)) {
                continue;
            }

            // The prefix is stripped from returned keys, so prefix "a." and key "a.b" give "b".
            result.add(key.substring(prefSize));
        }

        // Parent keys are appended after this map's own keys, so a key found in both appears
        // twice. A parent cycle would recurse without end.
        if (includeParents) {
            if (defn.m_parent != null) {
                Collection parentKeys = getKeys(defn.m_parent, prefix, access,includeParents);
                if (parentKeys != null) {
                    result.addAll(parentKeys);
                }
            }
        }

        // Returns null rather than an empty collection when nothing matches.
        return result.size() > 0  ? Collections.unmodifiableCollection(result) : null;
    }

    /**
     * Maps the passed in name to an underlying Business Object name.
     * Will return null if there is no use definable mapping.
     *
     * @param mapName
     * @param alias
     * @return String
     */
    public String mapAlias(String mapName, String alias) {
        return mapAlias(mapName, alias, null);
    }

    public String mapAlias(String mapName, String alias, String access) {
        MapDefinition defn = null;
        MapEntry entry = null;
        defn = (MapDefinition) m_aliasMaps.get(mapName);

        // check the entry with the parents too
        while (defn !=null && entry==null) {

            entry = (MapEntry)defn.m_aliases.get(alias);
            defn = defn.m_parent==null ?
                     null : (MapDefinition)m_aliasMaps.get(defn.m_parent);
         }

        if (entry != null && entry.hasAccess(access)) {
             return entry.getMapping();
        } else {
            return null;
        }
    }

    private static class MapDefinition {
        private Map m_aliases = new TreeMap();
        private String m_parent = null;

        public MapDefinition(String parent) {
            m_parent = parent;
        }
    }


    private static class MapEntry {
        private String m_mapping;
        private String m_access;

        public MapEntry(String mapping, String access) {
            m_mapping = mapping;
            m_access = access;
        }

        /**
         * A null request or null stored access always matches; otherwise access is a substring
         * test, so "G" matches "GSR".
         */
        public boolean hasAccess(String access) {
            if (access == null || m_access == null) {
                return true;
            }
            return ( m_access.indexOf(access) >= 0 );
        }

        public String getMapping() {
            return m_mapping;
        }
    }


}
