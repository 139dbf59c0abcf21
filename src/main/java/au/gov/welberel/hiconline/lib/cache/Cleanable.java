/*
 * Single callback that a Cleanup thread invokes on each sweep.
 */
package au.gov.welberel.hiconline.lib.cache;

public interface Cleanable
{
    public void clean();
}
