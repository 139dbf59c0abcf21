/*
 * Sends one parameterised SQL statement many times as a single JDBC batch, one batch entry per
 * BaseDetails item queued with addDetails or addDetailsList. execute prepares getSql() once,
 * buildBatch calls the subclass's setSqlParameters for each queued item in the order added, and
 * the driver's per-entry counts are kept for getUpdateCount.
 */
package au.gov.welberel.hiconline.lib.dataaccess;

import au.gov.welberel.hiconline.lib.business.BaseDetails;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

public abstract class BatchUpdater extends DataAccessor {
	/**
	 * Null until an execute call completes its batch; a failed execute leaves the earlier value in
	 * place.
	 */
	private int[] m_updateCount = null;
	private ArrayList m_detailsList = new ArrayList();

	public BatchUpdater(String name, ConnectionSource connectionSource) {
		super(name, connectionSource);
	}

	public void execute() throws SQLException {
		Connection connection = getConnectionSource().getConnection();
		PreparedStatement stmt = null;
		try 
		{
			stmt = connection.prepareStatement(getSql());
			buildBatch(stmt);
			// The driver returns one count per batched entry, in the same order as the queued
			// items.
			m_updateCount = stmt.executeBatch();
		} 
		catch (SQLException sqlException) 
		{
			getLogger().warn("execute() caught SQL exception, on throwing. errorCode=" + sqlException.getErrorCode(), sqlException);
			throw sqlException;
		} 
		finally 
		{
			releaseResources(connection, stmt);
		}
	}
	
	public void addDetails(BaseDetails details)
	{
		m_detailsList.add(details);
	}

	/**
	 * Every element must be a BaseDetails; if one is not, the cast throws and the elements before
	 * it stay queued.
	 */
	public void addDetailsList(Object[] details)
	{
		for (short s=0; s < details.length; s++)
			m_detailsList.add((BaseDetails)details[s]);
	}
	
	protected void buildBatch(PreparedStatement stmt) throws SQLException
	{
		for (short s=0; s < m_detailsList.size(); s++)
		{
			setSqlParameters(stmt, (BaseDetails)m_detailsList.get(s));
			stmt.addBatch();
		}
	}
	
	protected abstract void setSqlParameters(PreparedStatement statement, BaseDetails details) throws SQLException;
	
	/**
	 * @return Returns the updateCount.
	 */
	public int[] getUpdateCount() {
		return m_updateCount;
	}
}
