/*
 * Lazily builds one SimpleConnectionSource from fixed driver, URL and isolation settings, and
 * hands out connections from it. initHealthFundDbConnectionSource must run first, or
 * getAccessDBConnection returns null.
 */
package au.gov.welberel.hiconline.lib.dataaccess;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;

import java.sql.Connection;
import java.util.Properties;

public class HealthFundDbManager extends LoggingObject
{
	private static final String DRIVER = "sun.jdbc.odbc.JdbcOdbcDriver";
	private static final String URL = "jdbc:odbc:HealthFund";
	private static final String MSACCESS_DEFAULT_TRANSACTION_ISOLATION = "0";
	
	private SimpleConnectionSource m_ConnectionSource;
	
	public HealthFundDbManager()
	{
		super();
	}

	public HealthFundDbManager(Class HealthFundDbManager)
	{
		super(HealthFundDbManager);
	}
	
	/*
	 * Returns the connection for the application
	 */
	public Connection getAccessDBConnection()
	{
		Connection connection = null;
		try
		{
			// Returns null both before initialisation and when getting a connection fails.
			if (m_ConnectionSource == null)
				getLogger().debug("Connection source not present");
			else
			{
				connection = m_ConnectionSource.getConnection();
				getLogger().debug("Connection established");
			}			
		}
		catch (Exception e)
		{
			// The exception is reported and swallowed here, so callers must check for a null
			// result.
			System.err.println("Could not connect to the database");
		}
		return connection;
	}	
	
	public SimpleConnectionSource getConnectionSource()
	{
		return m_ConnectionSource;
	}

	/*
	 * Creating a connection source
	 */
	 public void initHealthFundDbConnectionSource()
	 {
		// Only the first call builds the source; later calls reuse it.
		if (m_ConnectionSource == null)
		{
			Properties properties = new Properties();
			// Every key starts with the same prefix that is passed as the second argument to the
			// SimpleConnectionSource constructor.
			properties.setProperty("healthfund.user",""); 
			properties.setProperty("healthfund.password","");
			properties.setProperty("healthfund.driver", DRIVER);
			properties.setProperty("healthfund.database", URL);
			properties.setProperty("healthfund.1", MSACCESS_DEFAULT_TRANSACTION_ISOLATION);
		
			m_ConnectionSource = new SimpleConnectionSource(properties, "healthfund");
			getLogger().debug("initHealthFundDbConnection: Properties and connection source set in initialisation");
		}				
	 }
}
