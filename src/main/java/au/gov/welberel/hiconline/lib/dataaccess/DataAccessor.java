package au.gov.welberel.hiconline.lib.dataaccess;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Common base for database operations. Each execute borrows a connection from the source and must
 * hand it back through releaseResources.
 */
public abstract class DataAccessor extends LoggingObject 
{
	// the source of the connection that this query will use.
	private ConnectionSource m_connectionSource;
	// the name of this data query;
	private String m_name;

	/**
	 * Create a new data query to execute a sql statement.
	 * @param name the name of the query.  
	 * @param connectionSource source of connection to the database.  
	 */
	public DataAccessor(String name, ConnectionSource connectionSource) {
		m_name = name;
		m_connectionSource = connectionSource;
	}

	/**
	 * Execute this query.
	 * @throws SQLException on any database access errors.
	 */
	public abstract void execute() throws SQLException;
	
	/**
	 * Return the connection source used by this query.
	 * @return the connection source used by this query.
	 */
	public ConnectionSource getConnectionSource() {
		return m_connectionSource;
	}

	/**
	 * Return the name of the database that my database connection is connected to.
	 * @return the name of the database.
	 */
	public String getDatabaseName() {
		return m_connectionSource.getProperty(ConnectionSource.PROPERTY_DATABASE);	
	}

	/**
	 * Return the name of this query.
	 * @return the name of this query.
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * Subclasses return instance specific sql statement.
	 */
	protected abstract String getSql(); 

	/**
	 * Return a prepared statement for this sql statement.
	 * @param connection to be used to create the statement.
	 * @return a prepared statement for this sql statement.
	 */
	protected PreparedStatement getStatement(Connection connection) throws SQLException {
		PreparedStatement selectStatement = connection.prepareStatement(getSql());
		return selectStatement;
	}

	/**
	 * Hook for subclasses to set the statement parameters.
	 */
	protected void setStatementParameters(PreparedStatement select) throws SQLException {
		// do nothing
	}

	/**
	 * The statement is closed before the connection is released. A close failure is only printed,
	 * so the connection is still released.
	 */
	protected void releaseResources(Connection connection, Statement statement) {
		if (statement != null) {
			try {
				statement.close();
			} catch (SQLException se) {
				se.printStackTrace();
			}
		}
		getConnectionSource().releaseConnection(connection);
	}
}
