package au.gov.welberel.hiconline.lib.execution;

/**
 * A "thread-per-task" Runner type: each task is run in a new thread of its own. 
 * It is the most straigthforward Runner available, but also the greediest with resources.
 */
public class ThreadPerTaskRunner extends AbstractRunner {
		
	/**
	 * Both counters are changed only inside synchronized methods. The total only grows and numbers
	 * the thread names.
	 */
	private int m_totalThreads;
	private int m_runningThreads;
	
	/**
	 * Construct a <code>Runner</code> with the given name.
	 * 
	 * @param name The name of the <code>Runner</code>
	 */
	public ThreadPerTaskRunner(String name) {
		super(name, true);
	}
	
	/**
	 * Runs the given task in a newly created thread.
	 *
	 * @param runnable The task to run
	 */
	public void run(Runnable runnable) {
		// Create a thread to handle the task and start it
		Thread thread = createThread(runnable);
		thread.start();
	}
	
	/**
	 * Creates a new thread ready for the given <code>Runnable</code> task.
	 * 
	 * @param runnable The task that the new thread is to handle
	 * @return A thread which can be started by the caller
	 */
	protected synchronized Thread createThread(Runnable runnable) {
		// The running count rises before start, so a thread that is created but never started is
		// still counted.
		Thread worker = new WorkerThread(this, m_totalThreads++, runnable);
		m_runningThreads++;
		return worker;
	}
	
	protected synchronized void endThread() {
		m_runningThreads--;
		// Wakes anything waiting on the runner for the running count to drop.
		notifyAll();
	}

	/**
	 * A daemon thread that runs a single task and then tells its runner it has ended.
	 */
	private static class WorkerThread extends Thread {
		private ThreadPerTaskRunner owner;
		private Runnable m_runnable;
		
		public WorkerThread(ThreadPerTaskRunner runner, int id, Runnable runnable) {
			super(runner.getThreadGroup(), runner.getName() + "." + Integer.toString(id));
			this.owner = runner;
			// Daemon workers do not keep the JVM alive once other threads end.
			setDaemon(true);
			m_runnable = runnable;
		}
		
		public void run() {
			try {
				m_runnable.run();
			} catch (Throwable t) {
				owner.getLogger().error("unexpected throwable in thread pool worker", t);
			}
			owner.endThread();
		}
	}
	
}
