package au.gov.welberel.hiconline.lib.dataaccess;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * An interface for source of connections to database.
 */
public interface ConnectionSource {

	/**
	 * Keys for getProperty. PROPERTY_DATABASE supplies the database name that
	 * DataAccessor.getDatabaseName returns.
	 */
	String PROPERTY_DATABASE = "owner";
	String PROPERTY_EXECUTE_OFFICE = "execute_office";
	String PROPERTY_EXECUTE_USER = "execute_user";
	String PROPERTY_EXECUTE_PROGRAM = "execute_program";

	/**
	 * Retrieve a connection from a source.
	 * @return the connection.
	 */
	Connection getConnection() throws SQLException;

	/** 
	 * Return the value of a property associated with this source
	 * @param name the name of the property, one of the PROPERTY.. constants.
	 * @return value the value of the property.
	 */
	String getProperty(String name);
	
	/**
	 * Release a connection that we've finished using.
	 */
	void releaseConnection(Connection connection);
}
