/*
 * Wraps a cached value with the time it was created or last read.
 */
package au.gov.welberel.hiconline.lib.cache;

public class CachedObject {

    /**
     * Holds a timestamp in milliseconds, not an age; getAge subtracts it from the current time.
     */
    private long m_age;
    private Object m_object;

    public CachedObject (Object obj) {
        m_object = obj;
        updateAge();
    }

    public long getAge() {
        return System.currentTimeMillis() - m_age;
    }

    /**
     * Each read refreshes the timestamp, which makes Cache expiry sliding.
     */
    public Object getObject() {
        updateAge();
        return m_object;
    }

    private void updateAge() {
        m_age = System.currentTimeMillis();
    }
}
