package au.gov.welberel.hiconline.lib.dataaccess;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Wrapper to execute sql update statements.  
 */
public class DataUpdater extends DataAccessor {
	
	/**
	 * Version ids cycle through 1 to 32000.
	 */
	public static int MAX_VERSION_ID = 32000;
	
	protected int m_rowCount = 0;
	
	public DataUpdater(String name, ConnectionSource connectionSource) {
		super(name, connectionSource);
	}
	
	/**
	 * Execute a statement using executeUpdate and set the row count property.
	 * @throws SQLException if any database or configuration problems occur.
	 */
	public void execute() throws SQLException {
		Connection connection = getConnectionSource().getConnection();
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = getStatement(connection);
			setStatementParameters(preparedStatement);
			m_rowCount = preparedStatement.executeUpdate();
		} catch (SQLException sqlException) {
			m_rowCount = -1;
			getLogger().warn("execute() caught SQL exception, on throwing. errorCode=" + sqlException.getErrorCode(), sqlException);
			throw sqlException;
		} finally {
			releaseResources(connection, preparedStatement);
		}
	}
	
	public static int getNextVersionId(int versionId){
		// For example, 5 gives 6, 31999 gives 32000, and 32000 wraps to 1.
		return (versionId % MAX_VERSION_ID) + 1;
	}
	
	/** 
	 * Return the value of m_rowCount that was set by calling execute().
	 * If execute has not been called, this method will return 0.  Otherwise 
	 * returns the row count, or -1 if the update failed.
	 * @return the value of m_rowCount that was set by calling execute().
	 */
	public int getRowCount() {
		return m_rowCount;
	}

	/** 
	 * Subclasses return instance specific sql statement.
	 */
	protected String getSql() { 
		// Subclasses must override this, because preparing a null SQL string fails.
		return null;
	}

}
