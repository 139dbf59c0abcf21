package au.gov.welberel.hiconline.lib.dataaccess;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * This is an implementation of a TransactionalConnectionSource that does
 * nothing.  A connection and auto commit status must be provided during
 * the construction of this object.  While this objects behaviour is 
 * well defined it should be used with care, typically when you're testing. 
 */
public class NullConnectionSource extends LoggingObject implements TransactionalConnectionSource {

	/**
	 * Create a new connection source that doesn't do anything, but 
	 * provides you with a connection and manages its auto commit status. 
	 * @param connectionSource the delegate used to create and release connections.
	 * @param autoCommit indicating if the connection managed is running in autoCommit.
	 */	
	public NullConnectionSource(ConnectionSource connectionSource, boolean autoCommit) {
		m_delegate = connectionSource;
		m_autoCommit = autoCommit;
	}
	
	/**
	 * Create a new connection source that doesn't do anything, but 
	 * provides you with a connection and manages its auto commit
	 * status by retrieving it from you connection. 
	 * @param connection this source will return.
	 */
	public NullConnectionSource(Connection connection) throws SQLException {
		// Without a delegate, getProperty throws NullPointerException and a closed connection is
		// never replaced.
		m_connection = connection;
		m_autoCommit = m_connection.getAutoCommit();
	}

	/** 
	 * @see au.gov.welberel.hiconline.lib.dataaccess.TransactionalConnectionSource#getCachedConnection()
	 */
	public Connection getCachedConnection() {
		return m_connection;
	}

	/** 
	 * Return the connection that this object manages, if that connection is
	 * closed or doesn't yet exist, then a new connection is created according
	 * to the mode of this source.
	 * 
	 * @see au.gov.welberel.hiconline.lib.dataaccess.TransactionalConnectionSource#getConnection()
	 */
	public Connection getConnection() throws SQLException {
		// The delegate is only consulted when there is no connection or the current one is closed.
		// Otherwise the same connection is returned every time.
		if (m_connection == null || (m_connection.isClosed() && m_delegate != null)) {
			m_connection = m_delegate.getConnection();
			// The requested autoCommit mode is applied to each new connection taken from the
			// delegate.
			if (m_connection.getAutoCommit() != m_autoCommit) {
				m_connection.setAutoCommit(m_autoCommit);
			}
		}
		return m_connection;
	}

	/** 
	 * @see au.gov.welberel.hiconline.lib.dataaccess.TransactionalConnectionSource#getProperty(java.lang.String)
	 */
	public String getProperty(java.lang.String name) {
		return m_delegate.getProperty(name);
	}

	/**
	 * This method is ignored as the object doesn't manage it but
	 * only knows how to create one.
	 * 
	 * @see au.gov.welberel.hiconline.lib.dataaccess.ConnectionSource#releaseConnection(Connection)
	 */
	public void releaseConnection(Connection connection) {
	}

	// The rest of this is not a part of the ConnectionSource
	// interface, but is for this aggregator of connections

	/** 
	 * @see au.gov.welberel.hiconline.lib.dataaccess.TransactionalConnectionSource#isRollbackOnly()
	 */
	public boolean isRollbackOnly() {
		// Rollback-only only makes sense for a manual transaction, so auto-commit sources reject
		// it.
		if (m_autoCommit) {
			throw new IllegalStateException("Cannot isRollbackOnly() on auto commit connection");
		}
		
		return m_isRollbackOnly;
	}

	/** 
	 * @see au.gov.welberel.hiconline.lib.dataaccess.TransactionalConnectionSource#setRollbackOnly()
	 */
	public void setRollbackOnly() {
		if (m_autoCommit) {
			throw new IllegalStateException("Cannot setRollbackOnly() on auto commit connection");
		}

		m_isRollbackOnly = true;
	}
	
	/**
	 * Commit, or roll back if marked rollback only, the current connection.
	 * Does nothing on an auto commit connection.
	 * It is the applying objects responsibility to ensure that
	 * this object is not one in a set of objects being used in the 
	 * context of one transaction.
	 * @throws SQLException if any database access problems occur.
	 */
	public void checkpoint() throws SQLException {
		// Both a commit and a rollback hand the connection back to the delegate. The next
		// getConnection then fetches a new one when there is a delegate.
		if (!m_autoCommit && m_connection != null) {
			try {
				if (m_isRollbackOnly) {
					getLogger().warn("rolling back transaction");
					m_connection.rollback();
				} else {
					getLogger().debug("commiting transaction");
					m_connection.commit();
				}
			} finally {
				// The flag is cleared even if the commit or rollback fails, so the next
				// transaction starts with a clean state.
				m_isRollbackOnly = false;
				// a source built from a connection has no delegate
				if (m_delegate != null) {
					m_delegate.releaseConnection(m_connection);
					m_connection = null;
				}
			}
		}
	}

	private ConnectionSource m_delegate = null;
	private Connection m_connection = null;
	private boolean m_autoCommit;
	private boolean m_isRollbackOnly = false;

}
