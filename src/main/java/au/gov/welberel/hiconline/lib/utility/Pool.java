package au.gov.welberel.hiconline.lib.utility;

import java.util.ArrayList;

/**
 * Items are taken from the front and returned at the back, so the oldest returned item is reused
 * first. Either a creator builds items on demand or a replenisher thread fills the list; exactly
 * one of the two is set, depending on the constructor.
 */
public class Pool 
{
    /** Used to lock the pool */
    private Object m_poolLock = new Object();
    private ArrayList m_objects = new ArrayList();
    private int m_high;
    private int m_low;
    private int m_backOffSecs;
    private PoolItemCreator m_creator;
    private PoolReplenisher m_replenisher;
    private volatile boolean m_terminatePool =false;

    /**
	 * @param high high water mark. Upper bound on the number of pooled items.
	 * @param low low water mark. Number of pooled items should not drop below this 
	 * @param backOffSecs when the pool cannot be replenished which is a transient error, then this time in seconds is used, prior to retrying.
	 * @param initialise if true, test on construction that the pool can be replenished
	 * @param poolReplenisher callback mechanism to replenish the pool and destroy an item
	 * @throws PoolExhaustedException
	 */
	public Pool(int high, int low, int backOffSecs, boolean initialise, PoolReplenisher poolReplenisher) throws PoolExhaustedException
    {
        validate(high,low,backOffSecs);
        m_high=high;
        m_low=low;
        m_backOffSecs=backOffSecs;
        m_replenisher = poolReplenisher;
        // The pool has to be attached before the thread starts, because run() reads the water
        // marks through the pool.
        m_replenisher.setPool(this);
        m_replenisher.start();
        // With a replenisher set, acquire never builds items on demand.
        m_creator = null;
        if(initialise)
            initPool();
    }
    
    /**
	 * @param high high water mark. Upper bound on the number of pooled items.
	 * @param low low water mark. Number of pooled items should not drop below this.
	 * @param backOffSecs when the pool cannot be replenished which is a transient error, then this time in seconds is used, prior to retrying.
	 * @param initialise if true, test on construction that the pool can be replenished
	 * @param poolItemCreator callback mechanism to replenish the pool
	 * @throws PoolExhaustedException
	 */
	public Pool(int high, int low, int backOffSecs, boolean initialise, PoolItemCreator poolItemCreator) throws PoolExhaustedException
    {

        validate(high,low,backOffSecs);
        m_backOffSecs=backOffSecs;
        m_high=high;
        m_low=low;
        m_replenisher=null;
        m_creator = poolItemCreator;
        // Here initPool tests the creator by creating one item for the pool.
        if(initialise)
            initPool();
    }
 
    /**
     * @return high water mark. Upper bound on the number of pooled items.
     */
    public int getHigh()
    {
        return m_high;
    }

    /**
     * @return low water mark. Number of pooled items should not drop below this value.
     */
    public int getLow()
    {
        return m_low;
    }

    /**
     * @return when the pool cannot be replenished which is a transient error, then this time in seconds is used, prior to retrying.
     */
    public int getBackOffSeconds()
    {
        return m_backOffSecs;
    }

    /**
     * Remove an item from the pool.
     * @return an item from the pool or null if the pool has been terminated.
     * @throws PoolExhaustedException if the pool is empty and cannot be replenished.
     */
    public Object acquire() throws PoolExhaustedException
    {
        Object o = null;

        // All list changes and the wait/notify handshake with the replenisher use this one lock.
        // The replenisher's createItems is expected to add through release, which takes the same
        // lock.
        synchronized(m_poolLock)
        {

            if (m_objects.isEmpty())
            {
                // After termination an empty pool gives null rather than an exception, which is
                // what lets terminate() drain the pool in a loop.
                if(!m_terminatePool)
                {       
                    if(m_creator != null)
                    {
                        // on demand creation of an item
                        o = m_creator.create();
                    } else if(m_replenisher != null)
                    {
                        // active replenishment and fetches an item 
                        while(m_objects.isEmpty() && !m_terminatePool)
                        {
                            try
                            {
                                m_replenisher.activate();
                                // An interrupt is ignored and the loop retries, so a waiting
                                // caller cannot be cancelled by interrupting it.
                                m_poolLock.wait();
                            } catch (InterruptedException e)
                            {
                            }
                        }
                        if(!m_objects.isEmpty())
                        {
                            o = m_objects.get(0);
                            m_objects.remove(0);
                        }
                    } else
                    {
                        // should not occur 
                        throw new PoolExhaustedException("Both creator and replenisher are null");
                    }
                }
            } else
            {
                o = m_objects.get(0);
                m_objects.remove(0);
            }
            
            // Wakes one thread waiting on the lock, such as another acquirer, so it can recheck
            // the list.
            m_poolLock.notify();
        }

        return o;
    }

    /**
     * Return an item to the pool.
     * @param o
     */
    public void release(Object o)
     {
        synchronized(m_poolLock)
        {

            // Once the pool holds high items, a released item that it does not hold is destroyed
            // by the replenisher; a creator pool has nothing to destroy it with and drops it.
            if(m_objects.size() < m_high)
            {
                // The check uses equals(), so releasing the same item twice keeps one copy. The
                // check is linear in the pool size.
                if (!m_objects.contains(o))
                    m_objects.add(o);

                m_poolLock.notify();
            } else if(m_replenisher != null && !m_objects.contains(o))
                m_replenisher.destroyItem(o);
        }
    }
    
    /**
     * @return the number of items in the pool.
     */
    public int getCount()
    {
        // Read without the lock; callers may see a slightly stale size.
        return m_objects.size();        
    }

    /**
     * Terminate the pool. Destroy all the contained items.
     */
    public void destroy()
    {
        synchronized(m_poolLock)
        {
            m_terminatePool=true;

            // Wakes acquirers waiting for an item so they see the termination. A creator-only
            // pool has no replenisher, so its items are discarded here.
            m_poolLock.notifyAll();
            if(m_replenisher == null)
                m_objects.clear();
        }

        // terminate() blocks until the replenisher thread answers, then drains the pool. It
        // runs outside the pool lock, so the replenisher can still add items through release.
        if(m_replenisher != null)
            m_replenisher.terminate();
    }

    /** Tests that the pool can be initialised. */
    private synchronized void initPool()throws PoolExhaustedException
    {
        try
        {  
            // A creator pool is tested by creating one item and keeping it in the pool.
            if(m_creator != null)
            {
                release(m_creator.create());
                return;
            }

            // test the pool can replenish. If it cannot it will throw pool exhausted;
            m_replenisher.createItems(1);
       
            // Checks that createItems actually added an item. That probe item is destroyed
            // straight away, so construction leaves the pool empty.
            if (m_objects.size()>0)
            {
                m_replenisher.destroyItem(m_objects.get(0));
                m_objects.remove(0);
            } else
            {
                throw new PoolExhaustedException("Cannot initialise pool");
            }
            
            // This round trip makes the replenisher refill the pool, because an empty pool
            // triggers activate() and a wait.
            release(acquire());
        } catch (PoolExhaustedException p)
        {  
            throw p;
        } catch (Exception e)
        {
            throw new PoolExhaustedException("Cannot initialise pool "+e.getMessage());
        }
    }
  
    private void validate(int high, int low, int backOffSecs) throws PoolExhaustedException
    {
        if (high<0 || low<0)
        {
            throw new PoolExhaustedException("High '"+high+"' and low '"+low+"' water marks not valid. Values may not be negative");
        }
        
        // high == low is allowed; a high and low of 0 gives a pool that keeps no released items.
        if(high < low)
        {
            throw new PoolExhaustedException("High '"+high+"' and low '"+low+"' water marks not valid. High must be greater than or equal to low");
        }

        // The back-off must be at least 1 second, so failed replenishment never retries in a tight
        // loop.
        if (backOffSecs<1)
        {
            throw new PoolExhaustedException("Backoff time in seconds is not valid: '"+backOffSecs+"'. Must be >= 1");
        }
    }

    /**
     * Pool populator
     *
     */
    public interface PoolItemCreator
    {
		 /**
		 * This method must return an item each time it is called an cannot return null.
		 * @return an item created
		 */
		public Object create();  
	}
    
    /**
     * Pool populator
     */
    public static abstract class PoolReplenisher extends Thread
    {
        /** The pool this replenisher is associated with. */
        protected Pool m_pool;

        private Object m_replinisherLock = new Object();
        private boolean m_active = false;
        private Exception m_lastException=null;
        private boolean m_terminate=false;
        
        /**
         * @return  the excption last generated by this replenisher else null if no exception .
         */
        public Exception getLastException()
        {
        	synchronized(m_replinisherLock)
        	{
        		return m_lastException;
        	}
        }

        /**
		 * create the items and add them to the pool. If the pool cannot be replenished, then an exception is thrown.
		 * @param count the number of items to create
		 * @throws Exception
		 */
		protected abstract void createItems(int count)throws Exception; 
		
		/**
		 * Destroy the resources of the item. If the item does not have to be disposed of, then this method can be a no-op.
		 * @param item to release the  resources of.
		 */
        protected abstract void destroyItem(Object item); 

        /**
		 * Listen for requests to populate the pool. 
		 */
		public void run()
        {
            try
            {
                int count;
                int tocreate=0;
                while(!m_terminate)
                {
                    synchronized(m_replinisherLock)
                    {
                        // The loop sleeps until acquire() activates it or terminate() wakes it.
                        while(!m_active && !m_terminate)
                        {
                            try
                            {
                                m_replinisherLock.wait();
                            } catch (InterruptedException e)
                            {
                                if(!m_terminate)
                                    continue;
                                else
                                    break;
                            }
                        }
                        
                        if(m_active && !m_terminate)
                        {
	                        count=m_pool.getCount();
	                        // The request is taken, so an activation from here on asks again.
	                        m_active=false;
	                        // Refills below the low mark, or when the pool is empty, then fills up to
	                        // high. For example, with high 10, low 3 and a count of 2, eight items are
	                        // created. Otherwise nothing is created.
	                        if(count < m_pool.getLow() || count == 0)
	                        {
	                            // create up to the high-water mark
	                            tocreate = m_pool.getHigh() -count;
	                        } else
	                        {
	                            tocreate=0;
	                        }
                        } 
                        
                        // Wakes terminate(), which waits on this lock for the loop to finish a
                        // pass.
                        m_replinisherLock.notifyAll();
                    }
                    
                    if(tocreate>0 && !m_terminate)
                    {
                        try
                        {
                            // Runs outside the replenisher lock, so new activate() calls are not
                            // blocked while items are being built.
                            createItems(tocreate);
                        } catch (Exception e)
                        {
                            m_lastException=e;
                            // After a failure m_active is set again, so the loop retries after the
                            // back-off until creation succeeds or the pool is terminated.
                            m_active=true;
                            // continually back off until the creation can be satisfied
                            doDelay(m_pool.getBackOffSeconds());
                        }
                    }
                }
                // Wakes terminate() when the loop ends while items were being built.
                synchronized(m_replinisherLock)
                {
                    m_replinisherLock.notifyAll();
                }
                
            } catch (Throwable e)
            {                
                e.printStackTrace(); 
            } 
        }

        private void doDelay(int delaySeconds)
        {
            try
            {
                // The back-off is given in seconds; Thread.sleep takes milliseconds.
                Thread.sleep(delaySeconds*1000);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        /** Associate the replinisher witht the pool */
        private void setPool(Pool pool)
        {
            m_pool=pool;
        }

        /**
         * The pool needs to be replenished. 
         */
        private void activate()
        {
            synchronized(m_replinisherLock)
            {
                m_active=true;
            
                m_replinisherLock.notify();
            }
        }
        
        /** 
         * Tell the replenisher to stop listening for requests
         * to populate the pool. This method will only return once the listener
         * stops listening.
         * */
        protected void terminate()
        {
            synchronized(m_replinisherLock)
            {
                m_terminate=true;
                m_replinisherLock.notifyAll();
                try
                {
                    m_replinisherLock.wait();
                } catch (InterruptedException e)
                {
                }
                // discard the contents of the pool
                Object o = null;
                try
                {
                    // The pool is already marked terminated, so acquire returns null once the list
                    // is empty and the loop ends.
                    while((o = m_pool.acquire()) != null)
                        destroyItem(o);
                } catch (PoolExhaustedException e)
                {
                    e.printStackTrace();
                }
                
                m_replinisherLock.notifyAll(); // in case anyone else is waiting                
            }
        }
    }

    public static class PoolExhaustedException extends Exception
    {
        public PoolExhaustedException()
        {
            super("Pool Exhausted");
        }

        public PoolExhaustedException(String string)
        {
            super(string);
        }
    }
}
