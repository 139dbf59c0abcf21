package au.gov.welberel.hiconline.lib.dataaccess;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.lib.utility.PropertyUtil;
import au.gov.welberel.hiconline.lib.utility.StringUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * A simple <code>ConnectionSource</code> that opens a new database connection 
 * on each request. The property names for the specific connection source can be 
 * prefixed by a string identifying the source and a dot. If there is neither a 
 * prefix nor a corresponding property then the non prefixed property is used. If 
 * there is no property for the transaction isolation level or for autocommit then 
 * the default is used.
 */
public class SimpleConnectionSource extends LoggingObject implements ConnectionSource {
	private boolean m_initialised = false;
	private String m_name;
	private boolean m_autoCommit;
	private int m_transactionIsolation;
	private String m_driver;
	private String m_database;
	private String m_user;
	private String m_password;
	private Properties m_properties;

	/**
	 * The name of the property indicating the fully-qualified class name of the driver (JDBC).
	 */
	public static final String PROPERTY_DRIVER = "driver";
	/**
	 * The name of the property indicating the database URL.
	 */
	public static final String PROPERTY_DATABASE = "database";
	/**
	 * The name of the property indicating the user Id to login with.
	 */
	public static final String PROPERTY_USER = "user";
	/**
	 * The name of the property indicating the password to login with.
	 */
	public static final String PROPERTY_PASSWORD = "password";
	/**
	 * The name of the property indicating the transaction isolation. The possible values
	 * are:
	 * <ul>
	 * <li><code>TRANSACTION_READ_UNCOMMITTED</code> = 1;
	 * <li><code>TRANSACTION_READ_COMMITTED</code> = 2;
	 * <li><code>TRANSACTION_REPEATABLE_READ</code> = 4;
	 * <li><code>TRANSACTION_SERIALIZABLE</code> = 8;
	 * <li><code>TRANSACTION_NONE</code> = 0;
	 * </ul>
	 * The default is <code>TRANSACTION_READ_UNCOMMITTED</code>.
	 */ 
	public static final String PROPERTY_ISOLATION = "isolation";
	/**
	 * The name of the property indicating whether to commit connection activity automatically 
	 * or not (that is, whether transactions indicated external to connection-level control 
	 * behaviour (e.g. EJB transactions) are the only ones to be supported with this connection).
	 */
	public static final String PROPERTY_AUTOCOMMIT = "autocommit";
	public static final boolean DEFAULT_AUTO_COMMIT = true;
	
	public static final int DEFAULT_TRANSACTION_ISOLATION = Connection.TRANSACTION_READ_UNCOMMITTED;
	
	/**
	 * Construct the database connection source and optionally initialise it if set to do so. This will 
	 * be done when there are no more initialisable properties necessary to be set after creation 
	 * of the object.
	 * 
	 * @param properties The properties of this object.
	 * @param name The name identifying this object.
	 */
	public SimpleConnectionSource(Properties properties, String name) {
		this(properties, name, DEFAULT_AUTO_COMMIT, DEFAULT_TRANSACTION_ISOLATION);
	}

	/**
	 * Construct the database connection source and optionally initialise it if set to do so. This will 
	 * be done when there are no more initialisable properties necessary to be set after creation 
	 * of the object.
	 * 
	 * @param properties The properties of this object.
	 * @param name The name identifying this object.
	 * @param autoCommit Whether to automatically commit or not.
	 * @param transactionIsolation The transaction isolation level.
	 */
	public SimpleConnectionSource(final Properties properties, final String name, final boolean autoCommit, final int transactionIsolation) {
		this.m_name = name;
		this.m_transactionIsolation = transactionIsolation;
		
		// The given properties act as defaults, so unprefixed keys stay visible through
		// getProperty.
		m_properties = new Properties(properties);
		if (name != null && name.length() > 0) {
			// Name-prefixed keys are copied in under their bare names and shadow the unprefixed
			// defaults. For example "db.user" becomes "user". With a null or empty name only the
			// unprefixed keys apply.
			PropertyUtil.select(properties, m_properties, name + '.', true);
		}
		
		// Use the properties to initialise the class
		m_driver = m_properties.getProperty(PROPERTY_DRIVER);
		m_database = m_properties.getProperty(PROPERTY_DATABASE);
		m_user = m_properties.getProperty(PROPERTY_USER);
		m_password = m_properties.getProperty(PROPERTY_PASSWORD);
		
		// Process the transaction isolation property
		String result = m_properties.getProperty(PROPERTY_ISOLATION);
		// An unparseable value keeps the level passed to the constructor.
		if (result != null) m_transactionIsolation = StringUtil.parseInt(result, m_transactionIsolation);
		// The constructor argument is only the fallback when the property is absent.
		m_autoCommit = PropertyUtil.getBoolean(m_properties, PROPERTY_AUTOCOMMIT, autoCommit);
		
		// Set up the "execute" properties to use under JDBC
		setProperty("execute_user", System.getProperty("user.name"));
		// These are set after the connection fields are read, so they go into the properties only.
		// They are not passed to DriverManager.
		setProperty("execute_office", "OLC");
		setProperty("execute_program", "MCAMT"); // TODO Make this variable?
		
		getLogger().debug("initialised connection source for driver " + m_driver + " database " + m_database);
	}
	
	/**
	 * Get a connection for this source using the user Id / password supplied in the properties.
	 * 
	 * @return The connection or null if the driver can't be loaded
	 * @throws <code>SQLException</code> if the connection can't be established
	 */
	public Connection getConnection() throws SQLException {
		return getConnection(m_user, m_password);
	}
	
	/**
	 * Get the connection for this source using a given user Id / password (used for operations 
	 * on the database/s that require higher privileges). This method can impose the user/password 
	 * regardless of what's been set up in the configuration. 
	 * 
	 * @param user The user Id with which to open the connection
	 * @param pw The password with which to open the connection (may be null)
	 * @return The connection or null if the driver can't be loaded
	 * @throws <code>SQLException</code> if the connection can't be established
	 */
	public Connection getConnection(String user, String pw) throws SQLException {
		// The driver is loaded lazily on first use, and each call retries until loading succeeds.
		if (!m_initialised && !initialise()) {
			// Returning null instead of throwing lets callers tell a missing driver apart from a
			// failed connect.
			return null;
		}
		
		Connection connection = null;
		try {
			// Create connection to database and set transaction behaviour.
			connection = DriverManager.getConnection(m_database, user, pw);
			// Autocommit and isolation are applied on every new connection, so the configured
			// behaviour holds whatever the driver's defaults are.
			connection.setAutoCommit(m_autoCommit);
			connection.setTransactionIsolation(m_transactionIsolation);
			getLogger().debug("getConnection() - new connection to database " + m_database);
		} 
		catch (SQLException e) {
			// If DriverManager itself threw, connection is still null and this does nothing.
			// Otherwise a half-configured connection is closed before rethrowing.
			releaseConnection(connection);
			getLogger().error("createConnection() - cannot get connection to database", e);
			// Signal a connection was not obtained
			throw e;
		}
		
		return connection;
	}
	
	/**
	 * Gets the name identifying this object.
	 * 
	 * @return The name identifying this object
	 */
	public final String getName() {
		return m_name;
	}

	/**
	 * Gets the property of the given name for this connection source. 
	 * 
	 * @param name The name of the desired property
	 * @return The value of the given property as a String or null if there isn't one by that name
	 */
	public String getProperty(String name) {
		return m_properties == null ? null : m_properties.getProperty(name);
	}

	/**
	 * Gets the transaction isolation level for transactions using this source.
	 * 
	 * @return This source's transaction isolation level
	 */
	public final int getTransactionIsolation() {
		return m_transactionIsolation;
	}
	
	/**
	 * Initialise the connection source for use. This method loads the driver class specified. 
	 * 
	 * @return Returns true if initialisation succeeded, false otherwise.
	 */
	protected boolean initialise() {
		if (!m_initialised) {
			// Ensure the driver class is loaded in to the current classloader
			try {
				// A null driver name makes Class.forName throw NullPointerException, which is not
				// caught here.
				Class.forName(m_driver);
			}
			catch (ClassNotFoundException e) {
				getLogger().warn("cannot load database driver " + m_driver, e);
				return false;
			}
				
			// Mark initialisation as successful
			m_initialised = true;
		}

		return true;
	}
	
	/**
	 * Gets whether or not this source is configured to auto commit or not.
	 * 
	 * @return Whether or not this source is configured to auto commit or not
	 */
	public final boolean isAutoCommit() {
		return m_autoCommit;
	}
	
	/**
	 * Release the given connection by closing it, if it is not null. 
	 *
	 * @param connection The connection to close off
	 */
	public void releaseConnection(Connection connection) {
		try {
			if (connection != null) {
				// TODO Do we need to do anything more (rollback)?
				connection.close();
				getLogger().debug("released connection to database " + m_database);
			}
		}
		catch (SQLException e) {
			getLogger().error("error in closing connection to database " + m_database, e);
		}
	}
	
    /**
     * Set the property of the given name to the provided value for this connection source. 
     * 
     * @param name The name of the property to set
     * @param value The new value for the named property expressed as a String
     */
    public void setProperty(String name, String value) {
        // The constructor always sets m_properties, so this only guards calls on a source built
        // some other way.
        if (m_properties == null) m_properties = new Properties();
        m_properties.setProperty(name, value);
    }
	
}
