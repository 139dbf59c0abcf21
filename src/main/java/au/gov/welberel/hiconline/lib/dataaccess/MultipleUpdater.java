package au.gov.welberel.hiconline.lib.dataaccess;

import java.sql.SQLException;

/**
 * Wrapper to execute multiple sql statements.  The statements are
 * specified in the constructor, and the row counts can be retrieved
 * by using getRowCount.  This is a rather complex case of the aggregator pattern.
 */
public class MultipleUpdater extends DataUpdater {
	
	/**
	 * Every occurrence of this token in the SQL is replaced with the database name from the
	 * connection source.
	 */
	public static String DB_NAME = "<DBNAME>";
	
	/**
	 * Create a new query to execute a sql statement.
	 * @param name the name of the query.  
	 * @param connectionSource source of connection to the database.  
	 */
	public MultipleUpdater(String name, ConnectionSource connectionSource, String[] sqlStrings) {
		super(name, connectionSource);
		m_sqlStrings = sqlStrings;
		// One count per statement is kept, in the same order as sqlStrings.
		m_rowCounts = new int[m_sqlStrings.length];
	}
	
	/**
	 * Execute a statement using executeUpdate and set the row count property.
	 * @throws SQLException if any database or configuration problems occur.
	 */
	public void execute() throws SQLException {
		// getSql reads m_loopCount, so each super.execute runs the statement at the current index.
		// A failure stops the loop, and later counts stay 0.
		for (m_loopCount = 0; m_loopCount < m_sqlStrings.length; ++m_loopCount) {
			super.execute();
			m_rowCounts[m_loopCount] = super.getRowCount();
		}
	}

	/** Return the instance specific sql, with the database name substituted.
	 */
	protected String getSql() { 
		String sql = m_sqlStrings[m_loopCount]; 
		int position = sql.indexOf(DB_NAME);
		while (position > -1) {
			sql = sql.substring(0, position) + getDatabaseName() + sql.substring(position + DB_NAME.length());
			position = sql.indexOf(DB_NAME);
		}
		return sql;
	} 

	/**
	 * return the number of rows affected in the current 
	 * @param current position of the sql statement in the aggregate to be executed - if 
	 * the position is beyond the end of the statements aggregated to the updater, then -1
	 * is returned.
	 */
	public int getRowCount(int current) {
		int rowCount = -1;
		// Only the upper bound is checked. A negative index throws ArrayIndexOutOfBoundsException.
		if (current < m_rowCounts.length)
			rowCount = m_rowCounts[current];
		return rowCount;
	}	
	
	/**
	 * return the total number of rows updated by this updater accross all sql statements executed.
	 * @return the total number of rows updated by this updater accross all sql statements executed.
	 */
	public int getRowCount() {
		int totalRowCount = 0;
		for (int i = 0; i < m_rowCounts.length; i++)
			totalRowCount = totalRowCount + m_rowCounts[i];
		return totalRowCount;
	}	

	private String[] m_sqlStrings;

	private int[] m_rowCounts = null;

	private int m_loopCount;

}
