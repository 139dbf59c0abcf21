/*
 * Runs the text from getSql() as an update through a plain Statement, with no parameter binding,
 * and stores the affected row count for getRowCount.
 */
package au.gov.welberel.hiconline.lib.dataaccess;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class DynamicDataUpdater extends DataUpdater {
	
	public DynamicDataUpdater(String name, ConnectionSource connectionSource) {
		super(name, connectionSource);
	}
	
	public void execute() throws SQLException {
		Connection connection = getConnectionSource().getConnection();
		Statement st = null;
		try {
			st = connection.createStatement();
			// If this throws, m_rowCount keeps its earlier value rather than being set to -1.
			m_rowCount = st.executeUpdate(getSql());
			if (m_rowCount == 0 && getLogger().isDebugEnabled()){
				getLogger().debug("There are no rows affected");
			}
		} catch (SQLException sqlException) {
			getLogger().warn("execute() caught SQL exception, on throwing", sqlException);
			throw sqlException;
		} finally {
			releaseResources(connection, st);
		}
	}
	
}
