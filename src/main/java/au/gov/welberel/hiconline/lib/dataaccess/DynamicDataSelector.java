package au.gov.welberel.hiconline.lib.dataaccess;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Runs plain, unparameterised SQL from getSql. The connection and statement are held in fields so
 * that a non-cached caller can release them later.
 */
public abstract class DynamicDataSelector extends DataSelector {

	private Connection m_connection = null;
	private Statement m_statement = null;

	/**
	 * Create a new data selector to execute a sql select statement.
	 * @param name the name of the selector.  
	 * @param connectionSource source of connection to the database.  
	 * @param rowLimit the number of rows to return - will be 0 to return all rows.  
	 * @param cacheResults boolean flag indicating if the results will be cached up.
	 */
	public DynamicDataSelector(String name, ConnectionSource connectionSource, int rowLimit, boolean cacheResults) {
		super(name, connectionSource, rowLimit, cacheResults);
	}

	public void execute() throws SQLException {
		resetResults();
		m_connection = getConnectionSource().getConnection();
		m_resultSet = null;
		try {
			m_statement = m_connection.createStatement();
			m_resultSet = m_statement.executeQuery(getSql());
			if (m_resultSet == null && getLogger().isDebugEnabled())
			{
				getLogger().debug("There is no row selected");
			}
			processResults();
		} catch (SQLException sqlException) {
			resetResults();
			getLogger().warn("execute() caught SQL exception, on throwing", sqlException);
			throw sqlException;
		} finally {
			if (m_cacheResults)
			{
				// In non-cached mode the caller must call releaseResources() once it has finished
				// reading rows.
				releaseResources();
			}
		}
	}

	public void releaseResources(){
		releaseResources(m_connection, m_statement);
		m_connection = null;
		m_statement = null;
	}
	
}
