/*
 * Serializable key-value store keyed by Comparable, with lookup, removal, a key count and an array
 * of its keys.
 */
package au.gov.welberel.hiconline.lib.utility;

import java.io.Serializable;

public interface DataMapper extends Serializable {

    public Object get(Comparable key);
    public Object put(Comparable key, Object value);
    public boolean containsKey(Comparable key);
    public Object remove(Comparable key);
    public Comparable[] getKeys();
    public int size();

}
