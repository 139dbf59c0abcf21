package au.gov.welberel.hiconline.lib.dataaccess;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.lib.utility.DataMapper;
import au.gov.welberel.hiconline.lib.utility.Pool;
import au.gov.welberel.hiconline.lib.utility.StringUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * An implementation of <code>ConnectionSource</code> that supports a pool of
 * reusable connections that are replenished with a new connection when one is
 * detected as being no longer useable. These database connections can be either
 * potentially transactional or not transactional depending on the SQL being 
 * executed. A pool is used to avoid the overhead of creating new connections 
 * everytime one is needed, but the downside is that all connections will be 
 * open at the one time (PHEW!).
 * <p>
 * This <code>ConnectionSource</code> creates a <code>Pool</code> of pooled 
 * connections. The Pool logic is used to manage the availability of 
 * connections, backing off (retrying later) when a connection is not 
 * available, creating new connections periodically, etc. The owner of this class 
 * must get a connection from the pool easily and expeditiously and then give 
 * it back as quickly as possible.
 * </p>
 * 
 * @see au.gov.welberel.hiconline.lib.dataaccess.ConnectionSource
 * @see au.gov.welberel.hiconline.lib.utility.Pool
 */
public class PooledConnectionSource extends LoggingObject implements ConnectionSource {
	/**
	 * Filled once in the constructor; doStop destroys it directly, bypassing releaseConnection.
	 */
	private Pool m_pooledConnections;
	private Properties m_properties;
	private String m_name;
	
	/**
	 * The name of the property indicating the maximum size of the connection pool, which 
	 * reflects the number of connections there can be at any one time. 
	 */
	public static final String PROPERTY_MAXPOOL = "max";
	/**
	 * The name of the property indicating the initial/minimum size of the connection pool, which 
	 * reflects the number of connections there are at any time, including at start up.
	 */
	public static final String PROPERTY_MINPOOL = "min";
	/**
	 * The name of the property indicating whether to initially create the minimum connections.
	 */
	public static final String PROPERTY_INIT = "init";
	/**
	 * The name of the property indicating the number of seconds to pause when there are
	 * no database connections available, attempting a reconnect then periodically after 
	 * that.
	 */
	public static final String PROPERTY_BACKOFF = "backoff";
	public static final int DEFAULT_MAX = 10;
	public static final int DEFAULT_MIN = 5;
	public static final int DEFAULT_BACKOFF = 60;
	
	/**
	 * Construct the database connection source and optionally initialise it if set to do so. This will 
	 * be done when there are no more initialisable properties necessary to be set after creation of the 
	 * object.
	 * 
	 * @param properties The properties of this object.
	 * @param name The name identifying this object.
	 * @throws Pool.PoolExhaustedException Thrown if there are no more connections available
	 */
	public PooledConnectionSource(final Properties properties, final String name) throws Pool.PoolExhaustedException {
		super();
		m_properties = properties;
		m_name = name;
		
		// Get the pool sizing parameters from the Properties
		String max = properties.getProperty(name + '.' + PROPERTY_MAXPOOL);
		String min = properties.getProperty(name + '.' + PROPERTY_MINPOOL);
		String init = properties.getProperty(name + '.' + PROPERTY_INIT);
		String backTime = properties.getProperty(name + '.' + PROPERTY_BACKOFF);
		
		// If one or more are null, log a warning
		if (max == null || min == null || init == null || backTime == null) {
			getLogger().warn("One or more of: Max Pool Size='" + max + "' Min Pool Size='" + min + "'"
					+ " Init Pool='" + init + "' Back off seconds='" + backTime + "'"
					+ " may be null. Using defaults for those that were...");
		}
		
		// Each sizing value falls back to its own default when missing, so a partial configuration
		// mixes configured and default values. A missing or unparseable init yields false, so no
		// connections are made up front.
		m_pooledConnections = new Pool(
			StringUtil.parseInt(max, DEFAULT_MAX),
			StringUtil.parseInt(min, DEFAULT_MIN),
			StringUtil.parseInt(backTime, DEFAULT_BACKOFF),
			Boolean.valueOf(init).booleanValue(),
			new ConnectionReplenisher(this)
		);
	}
	
	/**
	 * Gets a connection not currently in use nor broken for the named source. Attempts as many times 
	 * as the pool could still supply connections, discarding each broken connection, 
	 * to reacquire a connection. 
	 * 
	 * @return The JDBC <code>Connection</code>
	 * @exception SQLException Thrown when it cannot get a connection for any reason
	 */
	public Connection getConnection() throws SQLException {
		Connection conn = null;

		// Try to get a connection a number of times (bounded by the pool's high mark less its count). 
		// Note that the PoolExhaustedException is thrown if all of the connections are in use.
		try {
			// The bound is re-read on every pass, so it shrinks or grows as acquisitions change
			// the count. With high 10 and count 7 there are at most 4 attempts, since the
			// condition uses <= and the loop starts at zero.
			for (int i = 0; conn == null && i <= m_pooledConnections.getHigh() - m_pooledConnections.getCount(); i++) {
				// Get the connection and check it
				conn = (Connection) m_pooledConnections.acquire();
				// A broken connection is dropped, not released, so it never returns to the pool.
				// The next acquire is left to the pool logic.
				if (!isGood(conn)) {
					// Log debug attempts at reconnect
					getLogger().info("Connection reconnect attempt number: " + (i + 1));
					// Clearing the reference keeps the loop going and makes the null check below
					// raise the exhausted error.
					conn = null;
				}
			}
				
			// If got to here and connection is null then have exhausted trying to get a connection.
			if (conn == null) throw new Pool.PoolExhaustedException("No pooled connections available");
		}
		catch (Pool.PoolExhaustedException pee) {
			// Callers of ConnectionSource only expect SQLException, so the pool exception is
			// wrapped and only its message is kept.
			throw new SQLException("Could not get connection: " + pee.getMessage());
		}
		
		// Use the returned connection
		return conn;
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
	 * Release the given connection back to the pool. This method does not check
	 * whether the given connection was actually originally gotten from this
	 * pool. A connection that is no longer good is not returned to the pool.
	 *
	 * @param releaseConnection The connection to return to the pool
	 */
	public void releaseConnection(Connection releaseConnection) {
		// A connection that fails the check is dropped, not closed here. The pool is then one
		// short until its replenisher adds more.
		if (isGood(releaseConnection)) {
			m_pooledConnections.release(releaseConnection);
		} else {
			getLogger().debug("Connection was no good so not returning to pool");
			// This only clears the local parameter; the caller's reference and the connection
			// itself are untouched.
			releaseConnection = null;
		}
	}

	/**
	 * Given a database connection, checks if the connection is no good for 
	 * any reason, open, closed, broken etc. TODO Look at the Statement use to see it works better
	 * 
	 * @param conn The connection to be checked
	 * @return true if the connection is good; false if not
	 */
	private boolean isGood(Connection conn) {
		try {
			// Check the connection exists and is open
			if (conn == null) {
				getLogger().info("Connection is no good. Null."); 
				return false;
			} else if (conn.isClosed()) {
				getLogger().info("Connection is no good. Is already closed.");
				return false;
			}
			
			// Warnings alone do not mark the connection bad; they are only logged.
			if (conn.getWarnings() != null) getLogger().info("Connection may be no good. Has warnings: " + conn.getWarnings().getMessage());
			
			// Some more stringent checking of the connection
			boolean good = true;
			Statement stmt = null;
			try {
				// Create a statement and try to get the autocommit value
				stmt = conn.createStatement();
				// The autocommit read is a cheap round trip that can fail on a dead connection
				// even when isClosed reports false.
				conn.getAutoCommit();
			} catch (SQLException sqle) {
				good = false;
				getLogger().info("Connection is no good. Create statement failure", sqle);
			} finally {
				// If createStatement returned null this returns false from the finally block,
				// overriding the return of good below.
				if (stmt != null) stmt.close();
				else {
					getLogger().info("Connection is no good. Null statement returned");
					return false;
				}
			}
			return good;
		} catch (SQLException sqle) {
			// Also covers a failure from isClosed, getWarnings or closing the statement.
			getLogger().info("Connection is no good.", sqle);
			return false;
		}
	}

	/**
	 * Provides the necessary behaviour to supply and fix up broken database 
	 * connections (or replenish the pool). Note that the <code>createItems</code> 
	 * method needs to ensure that it only creates up to the number of additional 
	 * connections requested.
	 */
	public static class ConnectionReplenisher extends Pool.PoolReplenisher {
		private Logger m_logger;
		private final PooledConnectionSource owner;
		
		/**
		 * Basic must-have constructor for the connection replenisher.
		 */
		public ConnectionReplenisher(final PooledConnectionSource poolConSvc) {
			owner = poolConSvc;
			// Set up the logger
			m_logger = new LoggingObject(ConnectionReplenisher.class).getLogger();
		}
		
		/**
		 * Create the requested number of connections and add each to the pool.
		 */
		protected void createItems(int number) throws Exception {
			m_logger.debug("Creating " + number + " additional connections");
			for (int i = 0; i < number; i++) {
				// Create a new connection and put it into the pool (TODO Unless can't make it)
				SimpleConnectionSource conSrc = new SimpleConnectionSource(owner.m_properties, owner.m_name);
				Connection conn = conSrc.getConnection();
				// SimpleConnectionSource returns null when the driver class cannot be loaded.
				// Failing here stops the batch part way, leaving already created connections in
				// the pool.
				if (conn == null) throw new Exception("Cannot create connection to add to pool");
				// Adding goes through release, the same path used for returned connections.
				m_pool.release(conn);
			}
		}
		
		/**
		 * Destroy the particular database connection that has been given. Utilises the close method 
		 * on the connection.
		 */
		protected void destroyItem(Object poolItem) {
			if (poolItem == null) return;
			try {
				m_logger.debug("destroyItem() - closing off connection");
				((Connection) poolItem).close();
			} catch (SQLException sqle) {
				// A close failure is only logged so that destroying the rest of the pool can go
				// on.
				m_logger.debug("Error closing connection", sqle);
			}
		}
	}
	
	/**
	 * Starts and stops a <code>PooledConnectionSource</code> registered under this 
	 * starter's name in a <code>DataMapper</code>.
	 */
	protected static class PooledConnectionSourceStarter extends ConnectionSourceStarter {

		/**
		 * Construct a starter for the named connection source.
		 */
		public PooledConnectionSourceStarter(String objectName) {
			super(objectName);
		}
		
		/**
		 * Make a <code>PooledConnectionSource</code> and add it to the <code>DataMapper</code>.
		 */
		protected void doStart(final DataMapper dataMapper, final Properties properties) throws Exception {
			// The source is registered under the starter's name, and that same name selects the
			// name-prefixed properties.
			dataMapper.put(getName(), new PooledConnectionSource(properties, getName()));
		}
		
		/**
		 * Stop the <code>PooledConnectionSource</code>; close off all pooled connections. 
		 */
		protected void doStop(final DataMapper dataMapper) throws Exception {
			PooledConnectionSource pcs = (PooledConnectionSource) dataMapper.get(getName());
			// This closes all connections, including any still held by callers.
			pcs.m_pooledConnections.destroy();
		}
	}
}
