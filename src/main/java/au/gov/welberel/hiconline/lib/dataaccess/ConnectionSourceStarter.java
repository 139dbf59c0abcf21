package au.gov.welberel.hiconline.lib.dataaccess;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.lib.utility.DataMapper;
import au.gov.welberel.hiconline.lib.utility.Startable;

import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * A Startable thing that initialises a connection source.
 */
public abstract class ConnectionSourceStarter implements Startable {

	/**
	 * Runs doStart and doStop around a connection source. A failed start is logged and recorded
	 * rather than thrown.
	 */
	private Properties m_initialValues;
	private DataMapper m_runtime;
	private String m_name;
	private boolean m_started;

	private static Logger s_logger = new LoggingObject().getLogger();

	/**
	 * Create a new connection source starter.
	 * @param name the name of this startable.
	 */
	public ConnectionSourceStarter(String name) {
		m_name = name;
	}

	/**
	 * Return the name of this startable.
	 * The name is an arbitrary value
	 * used to manage and report on the thing starting up.
	 * @return the name of this startable
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * This must be called before start, otherwise doStart receives null runtime and properties.
	 */
	public void init(Properties properties, DataMapper runtime) {
		// save properties
		m_initialValues = properties;
		m_runtime = runtime;
	}

	/**
	 * Return whether or not this thing has or is currently started.
	 * @return whether or not this thing has or is currently started.
	 */
	public boolean isStarted() {
		return m_started;
	}

	public void start() {
		s_logger.debug("About to start " + getName());
		try {

			doStart(m_runtime, m_initialValues);
			m_started = true;
			s_logger.debug(getName() + " started");

		} catch (Throwable t) {
			m_started = false;
			s_logger.warn(getName() + " startup had errors " + t.getMessage());
		}
	}

	/**
	 * Stop errors are only logged at info level, and m_started is left unchanged.
	 */
	public void stop() {
		try {
			doStop(m_runtime);
		} catch (Exception e) {
			s_logger.info(getName() + " shutdown had errors " + e.getMessage());
		}
	}

	//---   Implementation specific methods ---

	protected abstract void doStart(DataMapper runtime, Properties properties) throws Exception;
	protected abstract void doStop(DataMapper runtime) throws Exception;
}
