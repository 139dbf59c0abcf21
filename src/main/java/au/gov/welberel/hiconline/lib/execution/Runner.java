package au.gov.welberel.hiconline.lib.execution;

/**
 * An interface capturing the essential functions of a collection of evaluation runners 
 * that could be based on thread pooling or other technology. Example implementations 
 * here include thread-per-task and threadpooling. This interface may well be better off 
 * an abstract class.
 */
public interface Runner {
	
	/**
	 * Gets the name of this <code>Runner</code>.
	 * 
	 * @return this <code>Runner</code>'s name
	 */
	public String getName();
	
	/**
	 * Runs the provided task. The thread running the task is determined by 
	 * this <code>Runner</code>'s strategy.
	 *  
	 * @param runnable The evaluation task to run
	 */
	public void run(Runnable runnable);

}
