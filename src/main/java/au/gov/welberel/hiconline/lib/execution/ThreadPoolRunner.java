package au.gov.welberel.hiconline.lib.execution;

import au.gov.welberel.hiconline.lib.utility.PropertyUtil;

import java.util.LinkedList;
import java.util.Properties;

/**
 * A <code>Runner</code> which uses thread pooling to manage resources and pump 
 * evaluations through as quickly as possible. There is a "thread team", a team of 
 * threads able to execute work, but not all threads need to be active all the time. 
 * Similarly, there won't always be an evaluation waiting to be run. New threads are 
 * created as needed up to the maximum, and idle threads expire down to the minimum.
 */
public class ThreadPoolRunner extends AbstractRunner {
    /**
     * Minimum number of threads to use to perform calculations (exactly, if threads
     * are never to expire). 
     */
    public static final String PROPERTY_MIN_THREADS = "minThreads";
    /**
     * Maximum number of threads to use to perform calculations. 
     */
    public static final String PROPERTY_MAX_THREADS = "maxThreads";
    /**
     * Period of time after which, if no work, threads are to expire.
     */
    public static final String PROPERTY_IDLE_TIME = "idleTime";

    public static final int DEFAULT_MIN_THREADS = 1;
    public static final int DEFAULT_MAX_THREADS = 8;
    public static final int DEFAULT_THREAD_IDLE_TIME = 4000;
	
	private Properties m_defaultProperties;
	private Properties m_instanceProperties;
	
	private int m_minThreads;
	private int m_maxThreads;
    /**
     * A worker counts as waiting only while inside wait(), so enqueueTask knows whether notify
     * will reach one.
     */
    private int m_waitingThreads; // threads waiting on new task
    private int m_currentThreads; // ranges from m_minThreads to m_maxThreads
    private int m_totalThreads; // used as identifying number of new threads assigned to thread group id
    /**
     * The constructor always overwrites this value from the properties or the default.
     */
    private int m_threadIdleTime = 2000; // number of milliseconds before idle thread dies
	/**
	 * Shared across workers so that at most one idle thread exits per idle period. This spaces out
	 * shrinking rather than dropping several threads at once.
	 */
	private long m_timeLastThreadExited;

	private LinkedList m_waitingTasks = new LinkedList();
		
	/**
	 * Construct a <code>Runner</code> with the given name and set of initialisation 
	 * properties. The properties configure the min and max thread pool sizes and 
	 * the thread idle time.
	 * 
	 * @param name The name of this <code>Runner</code>
	 * @param properties Properties on which to drive the behaviour of the thread pool
	 */
	public ThreadPoolRunner(String name, Properties properties) {
		super(name, true);
		initProperties(properties);
	}
	
	/**
	 * Run some work in an available thread. If there's no waiting threads and pool quota
	 * not exceeded then instantiate a new worker to run it, else queue the work for a 
	 * worker to pick up.
	 * 
	 * @param runnable The task to run
	 */
	public void run(Runnable runnable) {
		enqueueTask(runnable);
	}
	
	public synchronized int getQueueLength() {
		return m_waitingTasks.size();
	}
	
	/**
	 * Starts a new worker for the task or queues it for a waiting worker.
	 * 
	 * @param task The task to run
	 */
    protected synchronized void enqueueTask(Runnable task) {
        // A max of zero means no upper limit on thread count.
        if (m_waitingThreads == 0
            && (m_maxThreads == 0 || m_currentThreads < m_maxThreads)) {
            // no one waiting on a new task and a new worker thread can be created
            Thread worker = new WorkerThread(this, m_totalThreads++, task);
            m_currentThreads++;
            
            getLogger().debug("thread starting - scheduler=" + getName()
                + ",thread=" + worker.getName() + ",active=" + m_currentThreads);
            
            worker.start();
        } else {
            m_waitingTasks.addLast(task);
            if (m_waitingThreads > 0) {
                // notify wakes a single worker, which is enough for one new task.
                notify(); // only notify if someone is waiting
            }
        }
    }
    
    /**
     * Threads wait for new tasks or exit when idle too long (keeping min number available).
     * @return a new task to execute - if null task, then worker should terminate
     */
	protected synchronized Runnable dequeueTask() {
		Runnable task = null;
		long timeWorkerIdle = 0;
		boolean loop = true;	
		while (loop) {			
			if (!m_waitingTasks.isEmpty()) {
				task = (Runnable)m_waitingTasks.removeFirst();
				break;
			}
			
			// The first empty pass only records when idling began. Expiry is checked only after at
			// least one wait.
			if (timeWorkerIdle == 0) {
			    timeWorkerIdle = System.currentTimeMillis();
			} else {
				long timeNow = System.currentTimeMillis();
				// The pool never shrinks below the minimum by expiry.
				if (m_currentThreads > m_minThreads) {
				    if (((timeNow - timeWorkerIdle) > m_threadIdleTime)
				        && ((timeNow - m_timeLastThreadExited) > m_threadIdleTime)) {
				        m_timeLastThreadExited = timeNow;
				        break; // to indicate idle thread has expired
				    }
				}
			}
			
			try {
			    m_waitingThreads++;
				// A timed wait lets an idle worker recheck expiry without needing a notify. With
				// the default of 4000 ms, a worker idle past 4 s can leave, at most one worker per
				// 4 s.
				wait(m_threadIdleTime);
			} catch (InterruptedException ie) {
				getLogger().warn("thread terminating on unexpected exception", ie);
				// An interrupted worker leaves with a null task, so it is removed from the count
				// below.
				loop=false; // exit the loop
			} finally {			    
			    m_waitingThreads--;
			}
		}
		
		if (task == null) {
		    // The count drops here, inside the lock, before the worker exits. This lets
		    // enqueueTask start a replacement straight away.
		    m_currentThreads--;
		    getLogger().debug("thread ending - scheduler=" + getName() + ",thread=" + Thread.currentThread().getName()
                + ",active=" + m_currentThreads);
		}
		
		return task;
	}
	
	private void initProperties(Properties properties) {
	    m_minThreads = PropertyUtil.getInteger(properties, PROPERTY_MIN_THREADS, DEFAULT_MIN_THREADS);
	    m_maxThreads = PropertyUtil.getInteger(properties, PROPERTY_MAX_THREADS, DEFAULT_MAX_THREADS);
	    m_threadIdleTime = PropertyUtil.getInteger(properties, PROPERTY_IDLE_TIME, DEFAULT_THREAD_IDLE_TIME);
	    
        getLogger().debug("thread pool up - name=" + getName()
            + ",min_threads=" + m_minThreads
            + ",max_threads=" + m_maxThreads
            + ",thread_idle_time=" + m_threadIdleTime);
	}

	/**
	 * A "work" thread for the <code>ThreadPoolRunner</code>. Runs its first task, then 
	 * keeps taking tasks from the runner's queue until none is handed back.
	 */
	private static class WorkerThread extends Thread {
		private ThreadPoolRunner owner;
		private Runnable m_runnable;
		
		public WorkerThread(ThreadPoolRunner runner, int id, Runnable runnable) {
			super(runner.getThreadGroup(), runner.getName() + "." + Integer.toString(id));
			this.owner = runner;
			setDaemon(true);
			m_runnable = runnable;
		}
		
		public void run() {
			// The first task comes from the constructor and later ones from the queue. A null from
			// dequeueTask ends the thread.
			while (m_runnable != null) {
				try {
				    // service this work first, then get more work
					m_runnable.run();
					m_runnable = owner.dequeueTask();
				} catch (Throwable t) {
					owner.getLogger().error("unexpected throwable in thread pool worker", t);
					// After a throwable the worker goes back to dequeueTask, which either hands it
					// more work or reduces m_currentThreads as it ends.
					m_runnable = owner.dequeueTask();
				}
			}
		}
	}
	
}
