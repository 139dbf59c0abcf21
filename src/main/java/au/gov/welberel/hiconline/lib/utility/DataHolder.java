package au.gov.welberel.hiconline.lib.utility;

/**
 * DataHolder
 *
 * Wrapper for a single value that can be read and replaced.
 *
 */
public interface DataHolder {

    /**
     * Returns the held value, or null if nothing is held.
     */
    public Object getValue();
    /**
     * Replaces the held value and returns the previous one.
     */
    public Object setValue(Object value);

}
