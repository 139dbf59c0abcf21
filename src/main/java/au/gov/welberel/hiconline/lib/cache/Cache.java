/*
 * Stores values under keys with a sliding expiry. An entry's age restarts on put and on every get,
 * and entries left untouched for longer than expireTime milliseconds are removed. The constructor
 * starts a Cleanup thread that calls clean periodically, and cleanup stops that thread. All data
 * methods are synchronized on the cache, so clean never runs during a put or get.
 */
package au.gov.welberel.hiconline.lib.cache;

import java.util.Enumeration;
import java.util.Hashtable;

public class Cache implements Cleanable
{
    private long expireTime;
    private Hashtable data = new Hashtable();
    private Cleanup cleaner;

    public Cache( long expireTime )
    {
        this.expireTime = expireTime;
        // The sweep interval is three quarters of expireTime. For example, 60000 ms gives a sweep
        // about every 45000 ms, so an expired entry can linger for up to one interval.
        this.cleaner = new Cleanup( this, (long)(expireTime*0.75) );
        cleaner.start();
    }

    public void cleanup()
    {
        // The thread ends only after its current one-second sleep finishes.
        cleaner.notifyStop();
    }

    public synchronized Object put( Object key, Object value )
    {
        Object result = null;
        // A null key or a null value stores nothing, and put then returns null.
        if( (key!=null) && (value!=null) )
        {
            result = data.put( key, new CachedObject( value ) );
        }
        return result;
    }

    public synchronized Object get( Object key )
    {
        Object result = null;
        if( key != null )
        {
            CachedObject cachedObject = (CachedObject)data.get( key );
            if( cachedObject != null )
            {
                result = cachedObject.getObject();
            }
        }
        return result;
    }

    public synchronized int size()
    {
        return data.size();
    }

    public synchronized boolean containsKey( Object key )
    {
        return data.containsKey( key );
    }

    public synchronized void clean()
    {
        Object key;
        CachedObject cachedObject;
        Enumeration keys = data.keys();
        while( keys.hasMoreElements() )
        {
            key = keys.nextElement();
            cachedObject = (CachedObject)data.get( key );
            if( (cachedObject!=null) && (cachedObject.getAge()>expireTime) )
            {
                data.remove( key );
            }
        }
    }
}
