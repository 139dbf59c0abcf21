/*
 * Background thread that sleeps in one-second steps and calls clean on its Cleanable once the
 * summed sleep reaches the requested interval. It repeats until notifyStop is called.
 */
package au.gov.welberel.hiconline.lib.cache;

public class Cleanup extends Thread
{
    // 1 Seconds
    // This is the best resolution a client can work with when specifying sleep time
    private static final long REAL_SLEEP_TIME = 1000;

    private Cleanable m_cleanable;
    private long m_sleepTime;
    private boolean m_shouldStop = false;

    public Cleanup( Cleanable cleanable, long sleepTime )
    {
        m_cleanable = cleanable;
        m_sleepTime = sleepTime;
    }

    public void run()
    {
        long sleepTime = 0;
        while( !m_shouldStop )
        {
            try
            {
                sleep( REAL_SLEEP_TIME );
            }
            catch( InterruptedException e ) {}
            sleepTime += REAL_SLEEP_TIME;
            // Intervals round up to whole seconds. 45000 ms fires after 45 ticks, 1500 ms after 2,
            // and anything up to 1000 ms fires on every tick. An interrupted sleep still counts as
            // a full tick.
            if( sleepTime >= m_sleepTime )
            {
                m_cleanable.clean();
                sleepTime = 0;
            }
        }
    }

    public void notifyStop()
    {
        m_shouldStop = true;
    }
}
