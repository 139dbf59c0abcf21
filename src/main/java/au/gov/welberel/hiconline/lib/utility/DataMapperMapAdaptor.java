package au.gov.welberel.hiconline.lib.utility;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;

import java.lang.reflect.Array;
import java.util.Map;
import java.util.TreeMap;

/**
 * DataMapperMapAdaptor
 *
 * Uses an underlying Map as the store of the objects.
 *
 * Note that specifying no underlying Map, and no actual Class (i.e. using the default constructor)
 * will default to using a TreeMap, which will require keys to implement Comparable!
 */
public class DataMapperMapAdaptor extends LoggingObject implements DataMapper {

    /**
     * Store for all entries. It defaults to a TreeMap, which orders entries by key.
     */
    private Map m_map;
    private Class m_keyClass;
    /**
     * Lazily cached Class for java.lang.Comparable, filled on first use by any constructor.
     */
    static Class comparableClass;

/**
 * No args constructor - just uses a default TreeMap.
 */
    public DataMapperMapAdaptor() {
        // Delegates with a null map, so a TreeMap is created, and with Comparable as the key
        // class.
        this(null, comparableClass == null ? (comparableClass = classForName("java.lang.Comparable")) : comparableClass );
    }
/**
 * Standard way of building this class - pass in the individual elements.
 */
    public DataMapperMapAdaptor(Map map, Class keyClass) {

        // A null map is replaced by a TreeMap.
        m_map = map;
        if (m_map == null) {

            m_map = new TreeMap();
        }

        if (keyClass == null) {

            m_keyClass = comparableClass == null ? (comparableClass = classForName("java.lang.Comparable")) : comparableClass;
        }
        else {

            m_keyClass = keyClass;
        }

        // The key class must be Comparable or a subtype of it; otherwise construction fails with
        // IllegalArgumentException.
        if (!(comparableClass == null ? (comparableClass = classForName("java.lang.Comparable")) : comparableClass).isAssignableFrom(m_keyClass)) {

            throw new IllegalArgumentException("Key class for DataMapperMapAdaptor must implement java.lang.Comparable");
        }
    }

    public Object get(Comparable key) {
        return m_map.get(key);
    }

    public Object put(Comparable key, Object value) {

        // Only put checks keys. A null key or a key not of the key class is rejected here, while
        // get, containsKey and remove pass any key through to the map.
        if (key == null || !m_keyClass.isInstance(key)) {
            throw new IllegalArgumentException("DataMapper key not of expected type '" + m_keyClass.getName() + "'");
        }

        return m_map.put(key, value);
    }

    public boolean containsKey(Comparable key) {
        return m_map.containsKey(key);
    }

    public Object remove(Comparable key) {
        return m_map.remove(key);
    }

    public Comparable[] getKeys() {

        // The array is created with the key class as its runtime element type, so the cast to
        // Comparable[] holds. For example, String.class yields a String[].
        Comparable[] rtn = (Comparable[])Array.newInstance(m_keyClass, m_map.size());
        m_map.keySet().toArray(rtn);
        return rtn;
    }

    public int size() {
        return m_map.size();
    }

    public Map getMap() {
        return m_map;
    }

   /**
    * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so the class
    * can be looked up in field initialisers and constructors.
    */
   static Class classForName(String name) {

        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {

            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
