package au.gov.welberel.hiconline.lib.dataaccess;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Wrapper to execute sql callable statement.
 */
public abstract class CallableDataSelector extends DataSelector {	
	/**
	 * Create a new data selector to execute a sql select statement.
	 * @param name the name of the selector.  
	 * @param connectionSource source of connection to the database.  
	 */
	public CallableDataSelector(String name, ConnectionSource connectionSource) {
		this(name, connectionSource, 0);
	}

	/**
	 * Create a new data selector to execute a sql select statement.
	 * @param name the name of the selector.  
	 * @param connectionSource source of connection to the database.  
	 * @param rowLimit the number of rows to return - will be 0 to return all rows.  
	 */
	public CallableDataSelector(String name, ConnectionSource connectionSource, int rowLimit) {
		// The row limit and cache flag are accepted here but never passed on, so the superclass
		// always gets a limit of 0 and caching on.
		this(name, connectionSource, rowLimit, true);
	}

	/**
	 * Create a new data selector to execute a sql select statement.
	 * @param name the name of the selector.  
	 * @param connectionSource source of connection to the database.  
	 * @param rowLimit the number of rows to return - will be 0 to return all rows.  
	 */
	public CallableDataSelector(String name, ConnectionSource connectionSource, int rowLimit, boolean cacheResults) {
		super(name, connectionSource);
	}

	public void execute() throws SQLException {
		Connection connection = getConnectionSource().getConnection();
		CallableStatement callableStatement = null;
		try {
			callableStatement = getCallableStatement(connection);
			setStatementParameters(callableStatement);
			// executeUpdate is used instead of executeQuery, so results come back through output
			// parameters read in processStatement, not through a result set.
			callableStatement.executeUpdate();
			// Output values must be read here, before the finally block closes the statement and
			// releases the connection.
			processStatement(callableStatement);
		} 
		catch (SQLException sqlException) {
			getLogger().warn("execute() caught SQL exception, on throwing", sqlException);
			throw sqlException;
		} finally {
			releaseResources(connection, callableStatement);
		}		
	}

	public CallableStatement getCallableStatement(Connection connection) throws SQLException {
		return connection.prepareCall(getSql());
	}	

	protected abstract void setStatementParameters(CallableStatement statement) throws SQLException;
	
	protected abstract void processStatement(CallableStatement statement) throws SQLException;
	
}
