package au.gov.welberel.hiconline.lib.execution;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;

/**
 * Base class for <code>Runner</code>s, holding the name and an optional thread group.
 */
public abstract class AbstractRunner extends LoggingObject implements Runner {
	private String m_name;
	private ThreadGroup m_threadGroup;

	public AbstractRunner(String name, boolean needThreadGroup) {
		m_name = name;
		
		if(needThreadGroup) {
			// The group is a child of the creating thread's group and shares the runner's name, so
			// all workers can be found under that name.
			m_threadGroup = new ThreadGroup(Thread.currentThread().getThreadGroup(), m_name);
		}
	}
	
	/**
	 * Gets the name of this <code>Runner</code>.
	 * 
	 * @return this <code>Runner</code>'s name
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * Gets the thread group in which any threads to be created should be started up in.
	 * 
	 * @return The relevant <code>ThreadGroup</code> or null if this <code>Runner</code> 
	 * does not require one
	 */
	protected ThreadGroup getThreadGroup() {
		return m_threadGroup;
	}

}
