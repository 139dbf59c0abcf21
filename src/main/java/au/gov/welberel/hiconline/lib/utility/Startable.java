package au.gov.welberel.hiconline.lib.utility;

import java.util.Properties;

/**
 * Service that retrieves its inputs from {@link DataMapper} and writes outputs to {@link DataMapper}
 *
 */
public interface Startable
{
	/**
	 * Call once a container context is resolved to initialise the state of the Startable 
	 * programs providing a good return value is obtained.
	 * @param initArg arguments passed into the startable.
	 * @param dataMapper external data model.
	 */
	public void init(Properties initArg,DataMapper dataMapper);
    /**
     * Start the startable.
     */
    public void start(); 
    /** 
     * Stop the startable. Should cleanly shutdown the running tasks of the &lt;code&gt;Startable&lt;/code&gt;
     */
    public void stop();
    /**
     * @return &lt;code&gt;true&lt;/code&gt; if &lt;code&gt;start&lt;/code&gt; has been called.
     */
    public boolean isStarted();
    /**
     * @return the name of the startable.
     */
    public String getName();
}
