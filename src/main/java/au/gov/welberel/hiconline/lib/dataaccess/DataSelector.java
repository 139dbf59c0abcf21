package au.gov.welberel.hiconline.lib.dataaccess;

import au.gov.welberel.hiconline.lib.business.BaseDetails;

import java.lang.reflect.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Abstract wrapper to execute sql select statements and return results as an array of objects.
 * Each row that is returned is presented as a BaseDetails object, that returns throw the
 * results method.
 */
abstract public class DataSelector extends DataAccessor {
	
	// a vector to contain rows of data as BaseDetails.
	protected Vector m_results = null;

	// the class of a row
	protected Class m_resultClass = null;
	
	// the maximum count of rows expected to be returned
	protected int m_rowLimit;

	// the counter for the rows returned
	protected int m_rowCount;
	
	// indicate whether the existing results are cached up or the user
	// manage the results for themselves
	protected boolean m_cacheResults;
	// handler to the result
	protected ResultSet m_resultSet = null;
	// connection and statement held open for getNextRow when results are not cached
	private Connection m_connection = null;
	private Statement m_statement = null;
	
	/**
	 * Create a new data selector to execute a sql select statement.
	 * @param name the name of the selector.  
	 * @param connectionSource source of connection to the database.  
	 */
	public DataSelector(String name, ConnectionSource connectionSource) {
		this(name, connectionSource, 0);
	}

	/**
	 * Create a new data selector to execute a sql select statement.
	 * @param name the name of the selector.  
	 * @param connectionSource source of connection to the database.  
	 * @param rowLimit the number of rows to return - will be 0 to return all rows.  
	 */
	public DataSelector(String name, ConnectionSource connectionSource, int rowLimit) {
		this(name, connectionSource, rowLimit, true);
	}

	/**
	 * Create a new data selector to execute a sql select statement.
	 * @param name the name of the selector.  
	 * @param connectionSource source of connection to the database.  
	 * @param rowLimit the number of rows to return - will be 0 to return all rows.  
	 */
	public DataSelector(String name, ConnectionSource connectionSource, int rowLimit, boolean cacheResults) {
		super(name, connectionSource);
		m_rowLimit = rowLimit;
		m_cacheResults = cacheResults;
	}

	/**
	 * Add a new object that contains the data for one row.
	 * @param  details a java object that is a row selected from the database.
	 * @return the current size of the result vector.
	 */
	protected int addResultRow(BaseDetails details) {
		// Null rows are ignored and 0 is returned. This never matches a positive row limit, so the
		// loop in processResults keeps going.
		if (details == null) 
			return 0;
		if (m_results == null) {
			m_results = new Vector();
		}
		m_results.add(details);
		int vectorSize = m_results.size();
		Class detailsClass = details.getClass();
		if (m_resultClass == null) 
			m_resultClass = detailsClass;
		else {
			// When rows of different classes are mixed, the array type is widened to a superclass
			// seen later. A subclass seen later leaves it unchanged. If the classes are unrelated,
			// getResults can throw ArrayStoreException.
			if (m_resultClass != detailsClass) {
				if (detailsClass.isAssignableFrom(m_resultClass)) 
					m_resultClass = detailsClass;
			}
		}
		return vectorSize;
	}

	/**
	 * Execute the select statement and process the returned rows.
	 * @throws SQLException on any database access errors.
	 */
	public void execute() throws SQLException {
		// Results are cleared before the query, so a failed execute never leaves rows behind from
		// an earlier run.
		releaseHeldResources();
		resetResults();
		Connection connection = getConnectionSource().getConnection();
		PreparedStatement selectStatement = null;
		m_resultSet = null;
		try {
			selectStatement = getStatement(connection);
			setStatementParameters(selectStatement);
			m_resultSet = selectStatement.executeQuery();

			if (m_resultSet == null && getLogger().isDebugEnabled())
			{
				getLogger().debug("There is no row selected");
			}
			processResults();
			if (!m_cacheResults) {
				m_connection = connection;
				m_statement = selectStatement;
			}
			
		} catch (SQLException sqlException) {
			if (!m_cacheResults)
				releaseResources(connection, selectStatement);
			resetResults();
			getLogger().warn("execute() caught SQL exception, on throwing", sqlException);
			throw sqlException;
		} finally {
			// When results are not cached, the connection, statement and result set stay open for
			// getNextRow, and are released once the rows run out or on the next execute.
			if (m_cacheResults)
			{
				releaseResources(connection, selectStatement);
			}
		}
	}
	
	/**
	 * Only the caching mode reads rows here. For example, with a limit of 10 reading stops at the
	 * tenth non-null row, while m_rowCount also counts rows parsed as null.
	 */
	protected void processResults() throws SQLException {
		if (m_cacheResults) {
			while (m_resultSet.next()) {
			m_rowCount++;
			
			BaseDetails details = parseResultRow(m_resultSet);
			if (details != null) {
				int currentSize = addResultRow(details);
				if (currentSize == m_rowLimit && m_rowLimit > 0)
					break;
				}
			}
		}
	}

	/**
	 * Return the results retrieved by executing the query.  Returns null
	 * if no results were retrieved.  
	 * @return the results of the query in an array of Details objects.
	 */
	public BaseDetails[] getResults() {
		BaseDetails[] results = null;
		if (m_results != null && m_results.size() > 0) {
			// The array is built with the runtime type of the rows, so callers can cast it to the
			// subclass array type.
			results = (BaseDetails[])Array.newInstance(m_resultClass, m_results.size());			
			m_results.toArray(results);
		}
		return results;
	}
	
	/**
	 * Return the number of rows found in the query.
	 * @return the number of rows found in the query.
	 */
	public int getRowCount() {
		return m_rowCount;
	}

	/**
	 * Subclasses should implement this method to parse the information they need from the resultset
	 * @param resultSet contains the result of the query
	 * @return out data object
	 */
	protected abstract BaseDetails parseResultRow(ResultSet resultSet) throws SQLException;

	protected void resetResults() {
		m_results = null;
		m_resultClass = null;
		m_rowCount = 0;
	}

	/**
	 * The result set is closed before the statement and connection, because it depends on them.
	 */
	protected void releaseResources(Connection connection, Statement statement) {
		  if (m_resultSet != null) {
			  try {
				 m_resultSet.close();
			  } catch (SQLException sqlException) {
				 getLogger().warn("sql exception in data selector '" + getName() + "'", sqlException);
		    	 sqlException.printStackTrace();
			  }
		   }
			super.releaseResources(connection, statement);
	 }

	private void releaseHeldResources() {
		if (m_connection != null) {
			releaseResources(m_connection, m_statement);
			m_connection = null;
			m_statement = null;
			m_resultSet = null;
		}
	}

	/**
	 * This is for non-cached mode and needs a prior execute. It returns null once the rows run
	 * out, and also for a row that parses to null, so null does not always mean the end.
	 */
	public BaseDetails getNextRow() throws SQLException {
		BaseDetails details = null;
		if (m_resultSet == null) {
			return null;
		}
		if (!m_resultSet.next()) {
			releaseHeldResources();
		} else {
			m_rowCount++;
			details = parseResultRow(m_resultSet);
			if (details != null) {
				addResultRow(details);
			}
		}
		return details;
	}
}
